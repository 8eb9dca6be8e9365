/*
 * Shows a swipeable tab bar whose pages and labels come from TheaterParentViewModel.tabList,
 * requested with QueryType.INIT once the views exist. Each successful result replaces the shared
 * tabs list, notifies the adapter and jumps to page 1 without animation. The adapter and the
 * TabLayoutMediator both read tabs by position, so the list must only change together with
 * notifyDataSetChanged. A TheaterTabSwitch event, delivered on the main thread, also selects page
 * 1.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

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
import com.jalvitra.shimi.comn.bean.beans.TheaterTab
import com.jalvitra.shimi.comn.bean.events.TheaterTabSwitch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The theater: a tab bar over the followed dramas (追剧, tagId -200) and the drama lists (精选 and the
 * tabs TheaterParentViewModel adds).
 */
class TheaterParentFragment : BaseFragment() {

    /**
     * Shared by the adapter and the tab labels; it is empty until the first successful result, so
     * the pager starts with no pages.
     */
    private val tabs = ArrayList<TheaterTab>()
    private lateinit var viewModel: TheaterParentViewModel
    private lateinit var viewPager: ViewPager2

    override fun getLayoutId(): Int = R.layout.fragment_theater_parent

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        viewPager = rootView.findViewById(R.id.vp_theater)
        // Passing this fragment keeps the page fragments in its child fragment manager and ties
        // them to its lifecycle.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            // Only a tab whose tagId equals FOLLOW_TAG_ID gets HomeFollowTabFragment; every other
            // tab gets a TheaterTabFragment built from that tab.
            override fun createFragment(position: Int): Fragment =
                if (tabs[position].tagId == FOLLOW_TAG_ID) HomeFollowTabFragment() else TheaterTabFragment.newInstance(tabs[position])
        }
        // Attached while tabs is still empty; the mediator rebuilds the labels whenever the
        // adapter reports a data change.
        TabLayoutMediator(rootView.findViewById<TabLayout>(R.id.tab_theater), viewPager) { tab, position ->
            tab.text = tabs[position].tagName
        }.attach()
        viewModel = ViewModelProvider(this).get(TheaterParentViewModel::class.java)
        // States other than SUCCESS are ignored here, so a failed reload keeps the tabs already
        // shown.
        viewModel.tabList.observe(viewLifecycleOwner) { result ->
            if (result.state == NetStateType.SUCCESS) {
                // Clearing before adding means a repeated success replaces the tabs instead of
                // appending duplicates.
                tabs.clear()
                tabs.addAll(result.requireT())
                viewPager.adapter?.notifyDataSetChanged()
                // The drama list (精选) opens first; 追剧 is one tap to the left.
                if (tabs.size > 1) viewPager.setCurrentItem(1, false)
            }
        }
        viewModel.queryInfo(QueryType.INIT)
    }

    /** The followed tab's empty state asks for the drama lists. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTheaterTabSwitch(event: TheaterTabSwitch) {
        // Same bound as the observer: page 1 exists only with two or more tabs, and otherwise the
        // event does nothing.
        if (tabs.size > 1) viewPager.currentItem = 1
    }

    companion object {
        const val FOLLOW_TAG_ID = -200
    }
}
