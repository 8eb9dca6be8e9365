package com.jalvitra.shimi.comn.widgets.draweetext

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.widget.text.span.BetterImageSpan
import com.jalvitra.shimi.comn.bean.StyleParam
import com.jalvitra.shimi.comn.bean.TplBean

/**
 * 可显示图文混排（DraweeSpanStringBuilder）和文本模板（TplBean）的 TextView。
 *
 * A template's parameters are drawn with their StyleParam: colour, background, weight, size and
 * underline. styleType "Param" and "Hyperlink" make the parameter clickable (the click goes to
 * the OnSpanClickListener), "Img" replaces it with the image at source.
 */
class DraweeSpanTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleDraweeSpanTextView(context, attrs) {

    interface OnSpanClickListener {
        fun onSpanClick(touchType: String, touchValue: String)
    }

    /** The template shown last, null when the text did not come from a template. */
    var tplBean: TplBean? = null
        private set

    /** True when the shown template has clickable parameters. */
    var clickSpanTag: Boolean = false
        private set

    private var spanClickListener: OnSpanClickListener? = null

    fun setSpanClickListener(listener: OnSpanClickListener?) {
        spanClickListener = listener
    }

    /**
     * Shows a prepared span text. onClick, when given, handles a tap on the whole view.
     */
    fun setSpanText(text: DraweeSpanStringBuilder, onClick: (() -> Unit)? = null) {
        tplBean = null
        clickSpanTag = false
        setDraweeSpanStringBuilder(text)
        if (onClick != null) setOnClickListener { onClick() }
    }

    /**
     * Shows a template; text outside the styled parameters is drawn in defaultColor.
     */
    fun setTemplateText(tpl: TplBean, defaultColor: String = "#333333") {
        val bean = tpl.preProcess()
        tplBean = bean
        clickSpanTag = false
        val text = bean.realTxt
        val builder = DraweeSpanStringBuilder(text)
        parseColor(defaultColor)?.let {
            builder.setSpan(ForegroundColorSpan(it), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Images replace text, so ranges are handled from the end of the text backwards.
        val ranges = mutableListOf<Triple<Int, Int, StyleParam>>()
        for ((name, starts) in bean.paramIndexInRealText) {
            val style = bean.styleParamMap[name] ?: continue
            val length = bean.textParams[name]?.length ?: 0
            for (start in starts) {
                val end = start + length
                if (length > 0 && end <= text.length) ranges.add(Triple(start, end, style))
            }
        }
        ranges.sortByDescending { it.first }
        for ((start, end, style) in ranges) {
            applyStyle(builder, bean, style, start, end)
        }
        if (clickSpanTag) movementMethod = LinkMovementMethod.getInstance()
        setDraweeSpanStringBuilder(builder)
    }

    private fun applyStyle(builder: DraweeSpanStringBuilder, bean: TplBean, style: StyleParam, start: Int, end: Int) {
        val flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        if (style.styleType == "Img" && style.source.isNotEmpty()) {
            val size = lineHeight
            val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).build()
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(style.source))
                .setAutoPlayAnimations(true)
                .build()
            builder.setImageSpan(context, hierarchy, controller, start, end - 1, size, size, false, BetterImageSpan.ALIGN_CENTER)
            return
        }
        parseColor(style.color)?.let { builder.setSpan(ForegroundColorSpan(it), start, end, flag) }
        parseColor(style.bgColor)?.let { builder.setSpan(BackgroundColorSpan(it), start, end, flag) }
        if ((style.fontWeight.toIntOrNull() ?: 400) >= 600) {
            builder.setSpan(StyleSpan(Typeface.BOLD), start, end, flag)
        }
        style.fontSize.toFloatOrNull()?.let { builder.setSpan(AbsoluteSizeSpan(it.toInt(), true), start, end, flag) }
        if (style.underLineColor.isNotEmpty()) builder.setSpan(UnderlineSpan(), start, end, flag)
        if (style.styleType == "Param" || style.styleType == "Hyperlink") {
            clickSpanTag = true
            val color = parseColor(style.color)
            val value = builder.subSequence(start, end).toString()
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (style.styleType == "Hyperlink") {
                        spanClickListener?.onSpanClick("WebUrl", style.source.ifEmpty { value })
                    } else {
                        spanClickListener?.onSpanClick(bean.textTouch ?: "", bean.touchValue)
                    }
                }

                // Keeps the template's own colour instead of the link colour.
                override fun updateDrawState(ds: TextPaint) {
                    if (color != null) ds.color = color
                    ds.isUnderlineText = style.underLineColor.isNotEmpty()
                }
            }, start, end, flag)
        }
    }

    private fun parseColor(color: String?): Int? {
        if (color.isNullOrEmpty()) return null
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
