/*
 * Builds a title bar in code: a back icon at the start, a one-line bold title, and an end row with
 * operation text and an operation icon. The end row's views stay hidden until initHeader supplies
 * them. A title from android:text in XML is shown first, and initHeader can replace it. onMeasure
 * sets the height to 48 dp whenever the height is not exact. All four child views are public, so
 * callers can attach click listeners or restyle them.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.dp2px

/**
 * 页面标题栏：左侧返回键，居中标题，右侧操作图标或操作文字（默认隐藏）。
 * The title can be given in XML with android:text.
 */
class HeaderPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val imageViewBack: ImageView
    val textTitle: TextView
    val imageOperation: ImageView
    val textOperation: TextView

    init {
        setBackgroundColor(Color.WHITE)
        // Only android:text is read. getText returns null when the attribute is absent, which
        // leaves the title empty. The TypedArray is recycled as soon as its value has been copied.
        val title = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run {
            val text = getText(0)
            recycle()
            text
        }

        imageViewBack = ImageView(context).apply {
            setImageResource(R.mipmap.icon_back_black_01)
            scaleType = ImageView.ScaleType.CENTER
        }
        // The back icon is 48 dp wide and fills the full height, which gives a square touch target
        // in a 48 dp bar.
        addView(imageViewBack, LayoutParams(dp2px(48), LayoutParams.MATCH_PARENT, Gravity.START))

        textTitle = TextView(context).apply {
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            gravity = Gravity.CENTER
            text = title
        }
        // Gravity CENTER centres the title in the whole bar, whatever the widths of the side
        // views.
        addView(textTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        imageOperation = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            visibility = View.GONE
        }
        textOperation = TextView(context).apply {
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER
            setPadding(dp2px(12), dp2px(4), dp2px(12), dp2px(4))
            visibility = View.GONE
        }
        // The row is horizontal, so when both are shown the text sits before the icon.
        val end = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(textOperation, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(imageOperation, LinearLayout.LayoutParams(dp2px(48), LayoutParams.MATCH_PARENT))
        }
        addView(end, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END).apply {
            marginEnd = dp2px(4)
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A wrap_content header is 48 dp high.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // A fixed height, or match_parent inside a sized parent, arrives as EXACTLY and is
            // kept. AT_MOST and UNSPECIFIED both become exactly 48 dp, even when the parent offers
            // less.
            heightMeasureSpec
        } else {
            MeasureSpec.makeMeasureSpec(dp2px(48), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, height)
    }

    /**
     * Sets the back icon, the title and, when given, the operation icon or text (which are then
     * shown).
     */
    fun initHeader(
        leftIcon: Int = R.mipmap.icon_back_black_01,
        title: String = "",
        operationIcon: Int = 0,
        operationText: String? = null
    ) {
        imageViewBack.setImageResource(leftIcon)
        // The default empty title replaces any title that came from XML.
        textTitle.text = title
        // Neither branch hides a view. An icon or text shown by an earlier call stays visible when
        // a later call passes 0 or null.
        if (operationIcon != 0) {
            imageOperation.setImageResource(operationIcon)
            imageOperation.visibility = View.VISIBLE
        }
        if (operationText != null) {
            textOperation.text = operationText
            textOperation.visibility = View.VISIBLE
        }
    }
}
