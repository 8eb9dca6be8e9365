/*
 * Implements the pager-title callbacks so that a tab title switches to the default bold typeface
 * when its page is selected and back to the default typeface when deselected. The title does not
 * change during the swipe itself.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.graphics.Typeface
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/** A lover space tab title: bold while its page is selected. */
class TitleListener(private val title: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        title.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        title.typeface = Typeface.DEFAULT
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
