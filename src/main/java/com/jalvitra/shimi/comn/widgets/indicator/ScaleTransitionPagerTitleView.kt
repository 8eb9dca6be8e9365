package com.jalvitra.shimi.comn.widgets.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 指示器标题：颜色随翻页在 normalColor 与 selectedColor 之间渐变，大小在 minScale 与原大小之间渐变。
 */
class ScaleTransitionPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    var minScale = 0.75f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // From minScale up to 1: with 0.75, half way gives 0.875.
        scaleX = minScale + (1f - minScale) * enterPercent
        scaleY = minScale + (1f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        scaleX = 1f + (minScale - 1f) * leavePercent
        scaleY = 1f + (minScale - 1f) * leavePercent
    }
}
