package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.dp2px

/**
 * 角标：一小段白字，带底色。
 * Style 1 sits in the top-left corner, 2 and 3 in the top-right corner (3 for a validity tag).
 * A gift tag is a small fully rounded label.
 */
class TagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var tagStyle = STYLE_LEFT
    private var giftTag = false

    init {
        maxLines = 1
        gravity = Gravity.CENTER
        applyLook()
    }

    fun setData(text: String) {
        this.text = text
    }

    fun setTagStyle(style: Int) {
        tagStyle = style
        applyLook()
    }

    fun setGiftTag(isGift: Boolean) {
        giftTag = isGift
        applyLook()
    }

    /**
     * Back to the default look, for a view that is reused.
     */
    fun refresh() {
        tagStyle = STYLE_LEFT
        giftTag = false
        text = ""
        applyLook()
    }

    private fun applyLook() {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (giftTag) 9f else 10f)
        val r = dpToPxFloat(if (giftTag) 7 else 8)
        val bg = GradientDrawable()
        if (giftTag) {
            bg.setColor(Color.parseColor("#FF5A8C"))
            bg.cornerRadius = r
            setPadding(dp2px(4), 0, dp2px(4), 0)
        } else {
            // The corner that touches the card's corner stays square.
            bg.cornerRadii = when (tagStyle) {
                STYLE_LEFT -> floatArrayOf(r, r, 0f, 0f, r, r, 0f, 0f)
                else -> floatArrayOf(0f, 0f, r, r, 0f, 0f, r, r)
            }
            bg.setColor(
                Color.parseColor(
                    when (tagStyle) {
                        STYLE_LEFT -> "#9D95D5"
                        STYLE_TIME -> "#FF9900"
                        else -> "#FF5A8C"
                    }
                )
            )
            setPadding(dp2px(6), dp2px(1), dp2px(6), dp2px(1))
        }
        background = bg
    }

    companion object {
        const val STYLE_LEFT = 1
        const val STYLE_RIGHT = 2
        const val STYLE_TIME = 3
    }
}
