/*
 * Shows the square tab of the main screen. It fetches the tab list from SquareViewModel once,
 * builds one label per tab, and keeps one child fragment per tab, tagged by typeCode. A selected
 * tab is shown and the others hidden rather than removed, so each tab keeps its state. Hidden
 * changes of this fragment are passed on to the visible DynamicTabFragment. Subclasses can supply
 * other tab fragments through tabFragment.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.fragment_dynamic_square.*

/**
 * The square tab of the main screen: the tabs SquareViewModel lists, each a DynamicTabFragment.
 */
open class DynamicSquareFragment : BaseVMFragment<SquareViewModel>() {

    // Empty until the first successful tab result. current stays -1 until a tab is selected.
    private var tabs: List<PagerTab> = emptyList()
    private var current = -1

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_square

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Only successful results rebuild the tabs; failures are ignored.
        mViewModel.tabList.observe(viewLifecycleOwner) {
            if (it.isSuccess) showTabs(it.requireT())
        }
    }

    // Fetches only while no tabs are shown, so returning to the square does not refetch.
    override fun lazyLoadData() {
        if (tabs.isEmpty()) mViewModel.queryInfo()
    }

    // Left empty, so this fragment shows no load state of its own.
    override fun showLoadState(state: NetState) {}

    // Rebuilds the label row on every success. It keeps current if it is still a valid index.
    // Otherwise it picks index 1 clamped to the last one: size 3 picks 1, size 1 picks 0, and size
    // 0 gives -1, which selectTab ignores.
    private fun showTabs(list: List<PagerTab>) {
        tabs = list
        ll_square_tabs.removeAllViews()
        list.forEachIndexed { index, tab ->
            val label = layoutInflater.inflate(R.layout.item_square_tab, ll_square_tabs, false) as TextView
            label.text = tab.typeName
            // Each label captures its own index for the tap.
            label.clickHandler { selectTab(index) }
            ll_square_tabs.addView(label)
        }
        // the "new" tab first, as the second entry of the list
        selectTab(if (current in list.indices) current else 1.coerceAtMost(list.size - 1))
    }

    private fun selectTab(index: Int) {
        // Out-of-range indexes, including -1, change nothing.
        if (index !in tabs.indices) return
        current = index
        // One transaction for all tabs. The chosen tab's fragment is shown, or added once under
        // its tag, and every other added fragment is hidden. Label selection is updated in the
        // same pass.
        val transaction = childFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val tag = "square_tab_${tab.typeCode}"
            val added = childFragmentManager.findFragmentByTag(tag)
            if (i == index) {
                if (added != null) transaction.show(added)
                else transaction.add(R.id.fl_square_container, tabFragment(tab), tag)
            } else if (added != null) {
                transaction.hide(added)
            }
            ll_square_tabs.getChildAt(i)?.isSelected = i == index
        }
        // Does not throw if state was already saved, but this change may then be lost.
        transaction.commitAllowingStateLoss()
    }

    /** The list of one tab; the second skin's square shows its own. */
    protected open fun tabFragment(tab: PagerTab): Fragment = DynamicTabFragment.newInstance(tab)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only visible DynamicTabFragment children are told. Fragments of other types from
        // tabFragment are skipped.
        childFragmentManager.fragments.filterIsInstance<DynamicTabFragment>().filter { !it.isHidden }
            .forEach { it.onParentHiddenChanged(hidden) }
    }

    companion object {
        fun newInstance() = DynamicSquareFragment()
    }
}
