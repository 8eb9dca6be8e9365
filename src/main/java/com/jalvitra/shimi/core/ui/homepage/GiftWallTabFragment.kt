/*
 * Loads every gift the user in the arguments has received through GiftWallTabModel and shows them
 * four per row with GroupChildAdapter. Each successful result also goes into the activity-scoped
 * GiftWallViewModel, so anything sharing that view model sees the same info. The request runs in
 * lazyLoadData with QueryType.INIT.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.homepage.GiftGroupTabFragment.GroupChildAdapter
import com.jalvitra.shimi.core.viewmodel.GiftWallTabModel
import com.jalvitra.shimi.core.viewmodel.GiftWallViewModel
import kotlinx.android.synthetic.main.fragment_gift_wall_tab.*

/** The gift wall tab: every gift the user has received, in one grid. */
class GiftWallTabFragment : BaseVMFragment<GiftWallTabModel>() {

    // Scoped to the hosting activity, not this fragment, so the info outlives the tab.
    private val wallViewModel by activityViewModels<GiftWallViewModel>()
    private val adapter by lazy { GroupChildAdapter() }
    // Missing arguments give 0.
    private val userId: Long get() = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L

    override fun getLayoutId(): Int = R.layout.fragment_gift_wall_tab

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Four columns; for example, 10 gifts fill rows of 4, 4 and 2.
        rv_gifts.layoutManager = GridLayoutManager(requireContext(), 4)
        rv_gifts.adapter = adapter
        mViewModel.dataList.observe(viewLifecycleOwner) {
            if (it.state == NetStateType.SUCCESS) {
                val info = it.requireT()
                adapter.setList(info.giftList)
                // Set on the main thread inside the observer, after the grid is filled.
                wallViewModel.giftWallInfoData().value = info
            }
        }
    }

    override fun showLoadState(state: NetState) {}

    override fun lazyLoadData() {
        // Each lazy load asks for the first page again with QueryType.INIT.
        mViewModel.requestList(QueryType.INIT, userId)
    }

    companion object {
        fun newInstance(userId: Long) = GiftWallTabFragment().apply {
            arguments = bundleOf(IntentParamKey.USER_ID.name to userId)
        }
    }
}
