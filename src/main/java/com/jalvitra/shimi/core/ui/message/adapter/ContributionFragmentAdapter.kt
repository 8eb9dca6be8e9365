package com.jalvitra.shimi.core.ui.message.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalvitra.shimi.core.ui.message.fragment.SingleContributionFragment

/** The contribution ranks' pages, in the tabs' order: the day rank, then the week rank. */
class ContributionFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = SingleContributionFragment.newInstance(week = position == 1)
}
