/*
 * Shows the call records from CallRecordsViewModel in a paged list with pull-to-refresh. A swipe
 * or the first lazy load calls queryCallRecord(true), and load-more calls it with no argument.
 * Both answers arrive on refreshData, where the page's isPull flag decides whether rows are
 * replaced or appended. A long press asks for confirmation, then calls deleteCallRecord.
 * deleteResult carries the friendId back, and only the matching row is removed.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.SingleCallRecord
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity
import com.jalvitra.shimi.core.ui.message.viewmodel.CallRecordsViewModel
import kotlinx.android.synthetic.main.fragment_call_records.*

/** 通话记录: the user's calls, latest first; a tap opens the chat with the other side, a long press deletes. */
class CallRecordsFragment : BaseVMFragment<CallRecordsViewModel>() {

    companion object {
        fun newInstance(): CallRecordsFragment = CallRecordsFragment()
    }

    private val recordsAdapter = CallRecordsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_call_records

    // Left empty because loading is shown only through the swipe indicator and the load-more
    // footer, both driven by refreshData.
    override fun showLoadState(state: NetState) {
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_call_records.layoutManager = LinearLayoutManager(requireContext())
        rv_call_records.adapter = recordsAdapter
        // Load-more calls queryCallRecord with no argument, unlike the two refresh paths, which
        // pass true.
        recordsAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.queryCallRecord() }
        recordsAdapter.setOnItemClickListener { _, _, position ->
            val item = recordsAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            PrivateConversationActivity.start(requireContext(), item.friendId, item.nickname, item.headPic, item.imUserId)
        }
        recordsAdapter.setOnItemLongClickListener { _, _, position ->
            val item = recordsAdapter.getItemOrNull(position) ?: return@setOnItemLongClickListener true
            MessageAlertDialog(requireActivity()).showWithOptions(
                "确定删除该通话记录吗？",
                MessageAlertDialog.ActionCallbacks({ }, { mViewModel.deleteCallRecord(item.friendId) })
            )
            true
        }
        swipe_refresh.setOnRefreshListener { mViewModel.queryCallRecord(true) }

        mViewModel.refreshData.observe(viewLifecycleOwner) { data ->
            swipe_refresh.isRefreshing = false
            if (data.state == NetStateType.SUCCESS) {
                val page = data.requireT()
                // When isPull is true, the page replaces the whole list (a refresh); otherwise it
                // is appended after the rows already shown.
                if (page.isPull) recordsAdapter.setList(page.list) else recordsAdapter.addData(page.list)
                // hasMore false shows the end footer and stops paging; true re-arms load-more for
                // the next scroll to the bottom.
                if (page.hasMore) recordsAdapter.loadMoreModule.loadMoreComplete() else recordsAdapter.loadMoreModule.loadMoreEnd()
            } else if (!data.isRefresh) {
                recordsAdapter.loadMoreModule.loadMoreFail()
            }
        }
        mViewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            if (result.state == NetStateType.SUCCESS) {
                // The returned friendId finds the first matching row. An index of -1 (no match) is
                // dropped by takeIf, so removeAt never gets a bad index.
                recordsAdapter.data.indexOfFirst { it.friendId == result.requireT() }
                    .takeIf { it >= 0 }?.let { recordsAdapter.removeAt(it) }
            } else {
                ToastUtils.show(result.error?.busiMessage)
            }
        }
    }

    override fun lazyLoadData() {
        // The initial fetch passes true, so its page replaces any rows instead of being appended.
        mViewModel.queryCallRecord(true)
    }

    private class CallRecordsAdapter :
        BaseQuickAdapter<SingleCallRecord, BaseViewHolder>(R.layout.recycler_item_call_record), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: SingleCallRecord) {
            holder.getView<PhotoHeadView>(R.id.sdv_header).loadHead(item.headPic, "", 50, 67)
            holder.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_content, (if (item.callType == "Video") "视频通话 " else "语音通话 ") + item.content)
                .setText(R.id.tv_time, item.callTime)
        }
    }
}
