/*
 * Reuses the main skin's square, changing only the fragment made for each tab, and passes its own
 * hidden state on to its tab fragments.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicSquareFragment

/**
 * The second skin's square tab: the main skin's square, each tab a QPDynamicTabFragment.
 */
class QPDynamicSquareFragment : DynamicSquareFragment() {

    override fun tabFragment(tab: PagerTab): Fragment = QPDynamicTabFragment.newInstance(tab)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only tabs that are not hidden themselves are told, so a tab switched away from inside
        // the square hears nothing.
        childFragmentManager.fragments.filterIsInstance<QPDynamicTabFragment>().filter { !it.isHidden }
            .forEach { it.onParentHiddenChanged(hidden) }
    }

    companion object {
        fun newInstance() = QPDynamicSquareFragment()
    }
}
