/*
 * Outlines text. onDraw first draws the text normally, then switches the paint to a round-jointed
 * stroke and strokeColor and draws the text again over the fill. Afterwards it restores the fill
 * style, fake-bold and the saved text color, so the next pass starts from the same state.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.jalvitra.shimi.comn.R
import kotlin.jvm.JvmOverloads

class MagicTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    @ColorInt
    var strokeColor = ContextCompat.getColor(context, R.color.white)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Saved because setTextColor replaces it for the stroke pass and it must be put back
        // afterwards.
        val currentTextColor = currentTextColor
        paint.apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            // Width is in pixels and does not scale with density.
            strokeWidth = 2f
        }
        setTextColor(strokeColor)
        super.onDraw(canvas)

        paint.apply {
            style = Paint.Style.FILL
            isFakeBoldText = true
        }
        setTextColor(currentTextColor)
    }
}
