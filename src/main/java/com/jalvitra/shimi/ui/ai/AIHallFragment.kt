/*
 * Shows the AI hall as a paged list that the user can refresh by swiping and extend by scrolling
 * to the end. The first page is requested in lazyLoadData, refreshes come from the swipe layout
 * and further pages come from the adapter's load-more module, all through mViewModel.loadHall with
 * a QueryType. Every answer arrives on hallList. Its observer replaces or appends rows, settles
 * the load-more footer and stops the refresh spinner.
 */
package com.jalvitra.shimi.ui.ai

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ToastUtils

/**
 * The AI hall's list: AI characters from AiService.listRobots; the wave button starts a voice call,
 * "去聊天" opens the private chat with the character.
 */
class AIHallFragment : BaseVMFragment<AIViewModel>() {

    private val hallAdapter = AIHallAdapter()
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.fragment_ai_hall

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        refreshLayout = rootView.findViewById(R.id.srl_ai_hall)
        val list = rootView.findViewById<RecyclerView>(R.id.rv_ai_hall)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = hallAdapter
        // The view model keeps the running offset, so this call only says which kind of load it
        // is.
        hallAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.loadHall(QueryType.LOAD_MORE) }
        refreshLayout.setOnRefreshListener { mViewModel.loadHall(QueryType.REFRESH) }
        // A position with no item behind it is ignored.
        hallAdapter.onItemChildClickListener { _, view, position ->
            val bean = hallAdapter.getItemOrNull(position) ?: return@onItemChildClickListener
            when (view.id) {
                // The wave button starts the call through the shared call view model, keyed by the
                // robot's id.
                R.id.iv_hello -> ViewModelManager.getAICallViewModel().startAiCall(bean.robotId)
                // The robot's id is sent as TargetUserId, so the chat opens with the character
                // itself.
                R.id.tv_to_im -> ARouter.getInstance()
                    .build("/message/activity/PrivateConversationActivity")
                    .withLong("TargetUserId", bean.robotId)
                    .withString("HeaderPic", bean.headPic)
                    .navigation(requireActivity())
            }
        }
        mViewModel.hallList.observe(viewLifecycleOwner) { result ->
            refreshLayout.isRefreshing = false
            if (result.isSuccess) {
                val page = result.requireT()
                // isPull marks a first page, which replaces the rows; any later page is appended
                // after them.
                if (page.isPull) hallAdapter.setList(page.list) else hallAdapter.addData(page.list)
                // When hasMore is false, the footer shows the end of the list instead of
                // completing for another page.
                if (page.hasMore) hallAdapter.loadMoreModule.loadMoreComplete()
                else hallAdapter.loadMoreModule.loadMoreEnd()
            } else if (result.isRefresh) {
                // Falls back to "加载失败" when the error or its message is null.
                ToastUtils.show(result.error?.busiMessage ?: "加载失败")
            } else {
                hallAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun lazyLoadData() {
        mViewModel.loadHall(QueryType.INIT)
    }

    override fun showLoadState(state: NetState) {
        // Only errors stop the spinner here; successful loads stop it in the hallList observer.
        if (state.state == NetStateType.ERROR || state.state == NetStateType.NETWORK_ERROR) {
            refreshLayout.isRefreshing = false
        }
    }
}
