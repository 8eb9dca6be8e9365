/*
 * Builds the tab strip for a pager indicator: one title view per page and a single line indicator
 * under the selected tab. Titles come from the host fragment's pages list, while the tab count
 * follows the pager adapter, so both must have the same length. Tapping a title moves the host's
 * ViewPager to that page.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabAdapter( private val adapter: FragmentPagerAdapter, private val fragment: LoverSpaceFragment) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return adapter.count
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)

        commonPagerTitleView.setContentView(R.layout.view_flip_card_tab_title_mj)
        val tvFlipCardTabTitle = commonPagerTitleView.findViewById<TextView>(R.id.tvFlipCardTabTitle)

        // The listener gets the title text view, and selection changes reported by the navigator
        // are routed to it.
        commonPagerTitleView.onPagerTitleChangeListener = TitleListener(tvFlipCardTabTitle)

        // index must stay below the size of the host's pages, or this lookup fails.
        tvFlipCardTabTitle.text = fragment.pages[index]
        commonPagerTitleView.setOnClickListener { selectTab(fragment, index, it) }
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth rather than the tab's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY

        indicator.lineHeight = dpToPxFloat(2f).toFloat()
        indicator.lineWidth = dpToPxFloat(10f).toFloat()
        indicator.roundRadius = dpToPxFloat(1f).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.yOffset = dpToPxFloat(4f).toFloat()
        indicator.setColors(ChatUtils.parseColorSafe("#F65895"))
        return indicator
    }

    private fun selectTab(fragment:LoverSpaceFragment,pos: Int, view: View?) {
        // Looks the pager up in the host's view on each tap; requireView throws if the host has no
        // view yet.
        fragment.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = pos
    }

}
