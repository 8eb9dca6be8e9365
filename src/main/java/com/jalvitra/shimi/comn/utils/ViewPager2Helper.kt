/*
 * Forwards each ViewPager2 page event, with its arguments unchanged, to a MagicIndicator so the
 * indicator follows swipes and page selection.
 */
package com.jalvitra.shimi.comn.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 把 MagicIndicator 绑定到 ViewPager2 的翻页事件
 */
object ViewPager2Helper {

    fun bind(indicator: MagicIndicator, viewPager: ViewPager2) {
        // Each call registers another callback, so binding the same pager twice delivers every
        // event twice.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        })
    }
}
