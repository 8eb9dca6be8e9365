package com.jalvitra.shimi.comn.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorRes
import com.jalvitra.shimi.comn.helper.DimenHelper

object DrawableFactory {

    /**
     * 构建渐变
     * @param shape GradientDrawable 形状 如 RECTANGLE, OVAL
     * @param colors 渐变色数组
     * @param orientation 渐变方向
     * @param radii 四角圆角 [左上, 右上, 右下, 左下]
     * @param strokeColor 描边色，-1 表示无描边
     * @param strokeWidth 描边宽度
     */
     fun buildGradient(
        shape: Int,
        colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
        radii: IntArray? = null,
        strokeColor: Int = -1,
        strokeWidth: Int = 1
    ): Drawable {
        val drawable =     GradientDrawable()
        drawable.shape =     shape
        drawable.colors =     colors
        drawable.orientation =     orientation

        // With null radii no corner radii are set. Missing entries become 0 and entries past the
        // fourth are ignored, so [8, 8] rounds only the top-left and top-right corners.
        radii?.let {
            // 缺少的角按 0 处理
            val cornerRadii = DimenHelper.cornerRadii(
                it.getOrNull(0) ?: 0,
                it.getOrNull(1) ?: 0,
                it.getOrNull(2) ?: 0,
                it.getOrNull(3) ?: 0
            )
            drawable.cornerRadii = cornerRadii
        }

        // -1 is the "no stroke" marker; any other value draws a stroke.
        if (strokeColor != -1) {
            drawable.setStroke(DimenHelper.dp2px(strokeWidth), strokeColor)
        }

        return drawable
    }

    /**
     * 常用圆角矩形渐变
     */
    fun gradientDrawable(
        colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
        radius: Int,
        strokeColor: Int = -1,
        strokeWidth: Int = 1
    ): Drawable {
        // Every corner gets the same radius, e.g. 12 becomes [12, 12, 12, 12].
        return buildGradient(
            GradientDrawable.RECTANGLE,
            colors,
            orientation,
            intArrayOf(radius, radius, radius, radius),
            strokeColor,
            strokeWidth
        )
    }

    /**
     * 支持颜色资源
     */
     fun gradientFromColorRes(
        @ColorRes colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
        radius: Int,
        @ColorRes strokeColorRes: Int = -1,
        strokeWidth: Int = 1
    ): Drawable {
        // Entries are resource IDs resolved to color ints in array order, so the first resource is
        // the start color of the gradient.
        val colorInts = colors.map { ChatUtils.getColorRes(it)  }.toIntArray()
        // -1 is kept as is so buildGradient skips the stroke.
        val strokeColor = if (strokeColorRes != -1) ChatUtils.getColorRes(strokeColorRes) else -1
        return buildGradient(
            GradientDrawable.RECTANGLE,
            colorInts,
            orientation,
            intArrayOf(radius, radius, radius, radius),
            strokeColor,
            strokeWidth
        )
    }

    /**
     * 构造 StateListDrawable
     * @param states 每个状态对应的 Drawable (如按下、禁用等)
     * @param defaultDrawable 默认 Drawable
     */
    fun stateListDrawable(
        states: Array<Pair<Int, Drawable>>,
        defaultDrawable: Drawable? = null
    ): Drawable {
        val stateList = StateListDrawable()
        for ((state, drawable) in states) {
            // Each pair adds one single-state entry. StateListDrawable picks the first entry that
            // matches, so earlier pairs take priority over later ones.
            stateList.addState(intArrayOf(state), drawable)
        }
        // An empty state set matches every state, so it has to be added after all the others.
        // Added earlier, it would hide every entry that follows it.
        defaultDrawable?.let { stateList.addState(intArrayOf(), it) }
        return stateList
    }

    /**
     *根据传入颜色（int值）快速构造圆角Drawable
     * 圆角背景 Drawable 通用方法
     * 四角统一圆角，支持描边
     * @param color 填充颜色 (int 色值)，-1 即 Color.WHITE，填充白色
     * @param radius 圆角半径
     * @param stroke 描边颜色，-1 表示无描边
     * @param strokeWidth 描边宽度
     */
  fun roundRect(
        color: Int = Color.WHITE,
        radius: Int,
        stroke: Int = -1,
        strokeWidth: Float = 1f
    ): Drawable {
        return roundRectWithRadii(
            color,
            intArrayOf(radius, radius, radius, radius),
            stroke,
            strokeWidth
        )
    }

    /**
     * 圆角背景 Drawable
     * 支持四角自定义圆角与描边
     *
     * @param color 填充颜色 (int 色值)，-1 即 Color.WHITE，填充白色
     * @param radii 四角圆角数组 [左上, 右上, 右下, 左下]
     * @param stroke 描边颜色，-1 表示无描边
     * @param strokeWidth 描边宽度
     */
    fun roundRectWithRadii(
        color: Int = Color.WHITE,
        radii: IntArray,
        stroke: Int = -1,
        strokeWidth: Float = 1f
    ): Drawable =     GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE

        // Unlike buildGradient, corner radii are always set here. A shorter array pads the missing
        // corners with 0.
        cornerRadii = DimenHelper.cornerRadii(
            radii.getOrNull(0) ?: 0,
            radii.getOrNull(1) ?: 0,
            radii.getOrNull(2) ?: 0,
            radii.getOrNull(3) ?: 0
        )

        // The fill is always set; -1 equals Color.WHITE.
        setColor(color)
        if (stroke != -1) {
            setStroke(DimenHelper.dp2px(strokeWidth),stroke)
        }
    }

    /**
     * 根据颜色资源快速创建圆角背景 Drawable
     * @param colorRes 填充颜色资源 ID，-1 即 Color.WHITE，填充白色
     * @param radius 圆角半径
     * @param stroke 描边颜色资源 ID，-1 表示无描边
     * @param strokeWidth 描边宽度
     */
   fun roundRectFromColorRes(
        @ColorRes colorRes: Int = Color.WHITE,
        radius: Int,
        @ColorRes stroke: Int = -1,
        strokeWidth: Float = 1f
    ): Drawable {
        // 根据颜色资源不为uncolor的时候，才获取颜色资源值，否则就传-1
        val color = if (colorRes != Color.WHITE) ChatUtils.getColorRes(colorRes) else Color.WHITE
        // A stroke resource of -1 stays -1, so no stroke is drawn.
        val strokeColor = if (stroke != -1) ChatUtils.getColorRes(stroke) else -1
        return roundRectWithRadii(color, intArrayOf(radius, radius, radius, radius), strokeColor, strokeWidth)
    }

     /**
     * String 颜色名接口
     * @param colorName 颜色字符串
     * @param radius 圆角半径
     * @param strokeName 描边颜色字符串
     * @param strokeWidth 描边宽度
     */
    fun roundRectFromColorNames(
        colorName: String? = null,
        radius: Int,
        strokeName: String? = null,
        strokeWidth: Float = 1f
    ): Drawable {
        // A null colorName gives white, and a null strokeName gives -1, which means no stroke.
        val color = colorName?.let { ChatUtils.parseColorSafe(it) } ?: Color.WHITE
        val strokeColor = strokeName?.let { ChatUtils.parseColorSafe(it) } ?: -1
        return roundRectWithRadii(color, intArrayOf(radius, radius, radius, radius), strokeColor, strokeWidth)
    }

}
