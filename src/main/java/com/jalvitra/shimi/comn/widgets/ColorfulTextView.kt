/*
 * Draws the text twice to give it an outline and a gradient fill: a second text view, built from
 * the same attributes, draws the text with a stroke paint, then this view draws the same text with
 * a linear-gradient shader on top. Measuring rebuilds the gradient from the measured size and
 * copies the text into the outline view. Layout and layout params are mirrored to it, so both
 * copies share one box. Changing colors or direction requests a new layout, and that new measure
 * is what refreshes the gradient.
 */
package com.jalvitra.shimi.comn.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/**-----------------------------------------------------
 * description :
 * 1，文字支持渐变色
 * 2，文字具有描边属性
 *------------------------------------------------------*/
class ColorfulTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    /**
     * Filled lazily by findCachedView; entries stay until clearViewCache is called.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Never added to a view hierarchy; it only serves as the stroke layer that onDraw paints
     * first.
     */
    private val borderText = AppCompatTextView(context, attrs)

    var colors = intArrayOf(Color.BLUE, Color.DKGRAY, Color.GREEN) //默认
        set(value) {
            field = value
            requestLayout()
        }

    var isColorsVertical = false //默认水平
        set(value) {
            field = value
            requestLayout()
        }

    private var gradient: LinearGradient? = null

    private var gradientMatrix: Matrix? = Matrix()
    private var mViewWidth = 0
    private var mViewHeight = 0

    var strokeColor: Int = Color.WHITE //描边颜色
    var strokeWidth: Float = 2f //描边宽度


    /**
     * Applies the new color and width to the outline view at once; the stroke style itself was set
     * in init.
     */
    fun setStrokeColorAndWidth(@ColorInt color: Int, width: Float) {
        this.strokeColor = color
        this.strokeWidth = width
        borderText.paint.apply {
            strokeWidth = this@ColorfulTextView.strokeWidth
        }
        borderText.setTextColor(strokeColor)
        requestLayout()
    }

    private val paint: TextPaint = getPaint()

    init {
        // 设置描边样式、宽度、颜色和对齐方式
        borderText.apply {
            borderText.paint.apply {
                style = Paint.Style.STROKE
                strokeWidth = this@ColorfulTextView.strokeWidth
            }
            borderText.setTextColor(strokeColor)
            borderText.gravity = this@ColorfulTextView.gravity
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // 先绘制描边文字
        borderText.draw(canvas)
        // Resets the shader's local matrix to identity on each frame, so the gradient stays
        // anchored at the view's own origin.
        gradientMatrix?.reset()
        gradient?.setLocalMatrix(gradientMatrix)
        // 然后在内部绘制渐变色文字
        super.onDraw(canvas)

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        borderText.layout(left, top, right, bottom)
    }

    /**
     * 根据测量后的宽高重新创建渐变，并同步描边文字
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mViewWidth = measuredWidth
        mViewHeight = measuredHeight

        // With null positions the colors are spread evenly: for a 300 px wide horizontal view,
        // blue sits at 0, dark gray at 150 and green at 300, and REPEAT tiles the ramp beyond that
        // length.
        gradient = if (isColorsVertical) {
            LinearGradient(
                0f, 0f, 0f, mViewHeight.toFloat(),
                colors, null,
                Shader.TileMode.REPEAT
            )
        } else {
            LinearGradient(
                0f, 0f, mViewWidth.toFloat(), 0f,
                colors, null,
                Shader.TileMode.REPEAT
            )
        }

        // The text is copied only when it differs, because the outline must show the same
        // characters to line up with the fill.
        if (borderText.text == null || borderText.text != text) {
            borderText.text = text
            postInvalidate()
        }
        borderText.measure(widthMeasureSpec, heightMeasureSpec)

        // Set last, so the fill paint uses the gradient built for this measurement.
        paint.shader = gradient
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        borderText.layoutParams = params
    }

    fun clearViewCache() = viewCache.clear()

    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }
}
