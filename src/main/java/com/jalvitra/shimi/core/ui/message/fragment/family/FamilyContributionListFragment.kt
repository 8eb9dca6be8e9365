/*
 * Shows one family contribution ranking, fetched once when the view is set up. The week argument
 * tells the adapter which ranking it shows and also picks the week or day endpoint on SocialApi.
 * The list from the unwrapped answer then fills the adapter.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.FamilyContributionListAdapter
import kotlinx.coroutines.launch

/**
 * The families ranked by contribution, of the day or of the week: the family tab's "Day" and
 * "Week" pages.
 */
class FamilyContributionListFragment : BaseFragment() {

    private val mAdapter = FamilyContributionListAdapter()

    companion object {
        private const val WEEK_ARG = "Week"

        fun newInstance(week: Boolean) = FamilyContributionListFragment().apply {
            arguments = Bundle().apply { putBoolean(WEEK_ARG, week) }
        }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // A missing argument means the day ranking.
        val week = arguments?.getBoolean(WEEK_ARG) ?: false
        mAdapter.mWeek = week
        rootView.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
        // Tied to the fragment's lifecycleScope, so the request is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            val service = ApiClient.createService(SocialApi::class.java)
            runCatching {
                (if (week) service.fetchFamilyWeekContribution() else service.fetchFamilyDayContribution()).unwrapRoot()
            }.onSuccess { mAdapter.setList(it.list) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_family_contribution_list
    }
}
