/*
 * Shows a shared space's moment feed or, until that space is open, a prompt with one action
 * button, switching between them as a status string changes. The status and the moment pages come
 * from a view model scoped to the host activity, so other screens share the same state. An "Open"
 * status hides the prompt, shows the list and asks for the first page. Later pages are requested
 * by the adapter's load-more hook, using the last shown moment's id as the cursor. Taps on the
 * action button are only forwarded to the view model as an event.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.CpMoments
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.CpMomentsAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.LoverSpaceViewModel

class LoverSpaceDynamicFragment : BaseFragment() {
    /**
     * Scoped to the activity, so the status, moment pages and click event are shared with whatever
     * else uses this view model.
     */
    private val viewModel: LoverSpaceViewModel by activityViewModels()
    private val adapter: CpMomentsAdapter = CpMomentsAdapter()
    /**
     * Captured in initViews before any status arrives, so the states that reset the button can
     * undo the wait drawable set for "Invited".
     */
    private var actionDefaultBackground: Drawable? = null

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic)
            .setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(context))
        // The adapter calls this when the user scrolls to the end; onDataLoaded then reports back
        // through loadMoreComplete or loadMoreEnd.
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
    }

    // Loads the next page, starting after the last moment shown
    private fun onLoadMore() {
        // An empty list or a moment without an id gives no cursor, so no request is made.
        val last = adapter.data.lastOrNull() ?: return
        val id = last.momentId?:return
        viewModel.loadMoments(id)
    }

    private fun observeViewModel() {
        // Observers are registered in onCreate with the fragment as lifecycle owner, so updates
        // stop when the fragment is destroyed.
        viewModel.cpStatusLiveData.observe(this) {
            onStatusChanged(it)
        }
        viewModel.cpMomentsLiveData.observe(this) {
            onDataLoaded(it)
        }
    }

    // Shows the moment list once the space is open, otherwise the prompt for the current step
    private fun onStatusChanged(status: String?) {
        // A null status, or any value not listed below, leaves the views as they are.
        status?:return
        when(status){
            "Open" -> {
                // No id is passed here, unlike onLoadMore, so this asks for the first page.
                viewModel.loadMoments()
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.con_not_open).setGone()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).setVisible()
            }
            "WaitInvite" -> {
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.con_not_open).setVisible()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).setGone()
                requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).setText("需要双方同意才能开通好友空间")
                requireView().findViewById<TextView>(R.id.tv_action).setText("邀请对方开通")
            }
            "WaitAccept" -> {
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.con_not_open).setVisible()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).setGone()
                requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).setText("需要双方同意才能开通好友空间")
                requireView().findViewById<TextView>(R.id.tv_action).setText("接受邀请")
                // Puts back the original background in case "Invited" had swapped it.
                requireView().findViewById<TextView>(R.id.tv_action).background = actionDefaultBackground
            }
            "Invited" -> {
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.con_not_open).setVisible()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).setGone()
                requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).setText("需要双方同意才能开通好友空间")
                requireView().findViewById<TextView>(R.id.tv_action).setText("等待对方接受")
                requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action_wait)
            }
            "WaitOpen" -> {
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.con_not_open).setVisible()
                requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).setGone()
                // Without gift info this returns with the prompt shown but the button text and
                // status text still holding whatever the previous state set.
                val giftInfo = viewModel.cpInfoLiveData.value?.giftInfo?:return
                requireView().findViewById<TextView>(R.id.tv_action).setText("去赠送")
                requireView().findViewById<TextView>(R.id.tv_action).background = actionDefaultBackground
                viewModel.showGiftContent(requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content),giftInfo)
            }
        }
    }

    private fun onDataLoaded(data: RootListData<CpMoments>?) {
        data?:return
        // A pulled page replaces the list, and any other page is appended; for example a first
        // page of 10 followed by a next page of 10 gives 20 rows.
        if (data.isPull) {
            adapter.setList(data.list)
        }else{
            adapter.addData(data.list)
        }
        // loadMoreComplete lets the adapter ask for another page; loadMoreEnd stops further
        // requests.
        if (data.hasMore) {
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }


    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        requireView().findViewById<TextView>(R.id.tv_action).clickHandler {
            // The fragment does not act on the status itself; whichever observer of
            // actionClickEvent is registered decides what the tap means.
            viewModel.actionClickEvent.value = true
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        actionDefaultBackground = requireView().findViewById<TextView>(R.id.tv_action).background
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lover_space_dynamic
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

}
