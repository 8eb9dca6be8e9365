/*
 * Builds the listen tab's pager once the tab list arrives from ListenParentViewModel. The pager
 * adapter and the tab mediator both read the shared tabs list. The pager therefore stays empty
 * until the first successful load fills the list and notifies the adapter.
 */
package com.jalvitra.shimi.ui.listen.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.ListenTabBean
import com.jalvitra.shimi.ui.listen.vm.ListenParentViewModel

/**
 * The find page's listen tab: the liked and recommended lists and the categories, one ListenTabFragment each.
 */
class ListenParentFragment : BaseFragment() {

    private val tabs = ArrayList<ListenTabBean>()
    private lateinit var viewModel: ListenParentViewModel

    override fun getLayoutId(): Int = R.layout.fragment_listen_parent

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val viewPager = rootView.findViewById<ViewPager2>(R.id.vp_listen)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            // Each page gets a new ListenTabFragment built from its tab bean.
            override fun createFragment(position: Int): Fragment = ListenTabFragment.newInstance(tabs[position])
        }
        TabLayoutMediator(rootView.findViewById<TabLayout>(R.id.tab_listen), viewPager) { tab, position ->
            tab.text = tabs[position].categoryName
        }.attach()
        // The view model is scoped to this fragment.
        viewModel = ViewModelProvider(this).get(ListenParentViewModel::class.java)
        viewModel.tabList.observe(viewLifecycleOwner) { result ->
            if (result.state == NetStateType.SUCCESS) {
                // The list is cleared first so a reload replaces the tabs rather than adding to
                // them.
                tabs.clear()
                tabs.addAll(result.requireT())
                // This rebuilds the pages and, through the mediator, the tab titles.
                viewPager.adapter?.notifyDataSetChanged()
            }
        }
        viewModel.queryInfo(QueryType.INIT)
    }
}
