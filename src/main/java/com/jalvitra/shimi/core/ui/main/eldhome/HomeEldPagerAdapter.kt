package com.jalvitra.shimi.core.ui.main.eldhome

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo

/**
 * The home tab's pages: one user list per tab of [HomeEldViewModel.tabTitles], in that order. Item
 * ids are the positions, which [HomeEldFragment.getFragment] relies on.
 */
class HomeEldPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val tabs = ViewModelProvider(fragment)[HomeEldViewModel::class.java].tabTitles

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment =
        EldHomeTabFragmentNew.newInstance(tabs[position], ChatUpCallBack)

    /** A greeting is handled by the page itself; the host has nothing to add. */
    private object ChatUpCallBack : EldHomeTabFragmentNew.CallBack {
        override fun onChatUp(item: EldUserInfo?) = Unit
    }
}
