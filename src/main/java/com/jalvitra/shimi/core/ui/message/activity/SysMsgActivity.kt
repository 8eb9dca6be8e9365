/*
 * Shows one notice sender's private conversation as a paged list. initViews reads the sender id
 * from the intent, picks the title and one of four adapters for it, loads the newest page and
 * clears the conversation's unread status. Each load-more request then asks RongIMClient for the
 * page older than the last row's messageId. Rows are converted to ChatParseMessage and bound by
 * the chosen adapter, which tags the clickable view with its bean; onRowClick reads that tag back
 * to navigate.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.SingleActionInMessage
import com.jalvitra.shimi.comn.bean.beans.SysMsgBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.NoticeSenderConstants
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.CommentListAdapter
import com.jalvitra.shimi.core.ui.message.adapter.FriendsAdapter
import com.jalvitra.shimi.core.ui.message.adapter.PraiseListAdapter
import com.jalvitra.shimi.core.ui.message.adapter.SysMsgAdapter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.android.synthetic.main.act_comment_list.*

/**
 * The notices of one notice sender (system, friend, praise or comment; SYS_MSG_ID), read from the
 * local history of its conversation, newest first, a page at a time.
 */
@Route(path = "/message/activity/SysMsgActivity")
class SysMsgActivity : BaseActivity() {

    // Defaults to the system sender and keeps that value when the intent carries no SYS_MSG_ID;
    // any id that matches no other sender falls into the else branches below.
    private var sysMsgId: String = NoticeSenderConstants.systemNoticeSender
    private lateinit var adapter: BaseQuickAdapter<ChatParseMessage, BaseViewHolder>

    override fun getLayoutId(): Int = R.layout.act_comment_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        sysMsgId = intent?.getStringExtra(IntentParamKey.SYS_MSG_ID.name) ?: sysMsgId
        header_page.textTitle.text = when (sysMsgId) {
            NoticeSenderConstants.friendNoticeSender -> "鹊友通知"
            NoticeSenderConstants.praiseNoticeSender -> "点赞"
            NoticeSenderConstants.commentNoticeSender -> "评论"
            else -> "系统通知"
        }
        // The adapter is created here because the choice depends on sysMsgId, and it must be
        // assigned before loadPage, whose callback uses it.
        adapter = when (sysMsgId) {
            NoticeSenderConstants.friendNoticeSender -> FriendsAdapter()
            NoticeSenderConstants.praiseNoticeSender -> PraiseListAdapter()
            NoticeSenderConstants.commentNoticeSender -> CommentListAdapter()
            else -> SysMsgAdapter()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Child clicks come from the views each adapter registers (llActionRootView in the comment
        // and praise adapters), and the row's bean is read from that view's tag.
        adapter.setOnItemChildClickListener { _, view, _ -> onRowClick(view) }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The last row is the oldest one loaded, so its messageId anchors the next older page;
            // an empty list falls back to -1, which reloads the newest page instead of appending.
            loadPage(adapter.data.lastOrNull()?.messageId ?: -1)
        }
        loadPage(-1)
        // Marks the whole conversation read on opening, with no callback for the result.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, sysMsgId, null)
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.clickHandler {
            finish()
        }
    }

    private fun onRowClick(view: View) {
        // Only the two tagged bean types navigate; an empty touchType or a postId of 0 or less
        // does nothing.
        when (val bean = view.getTag(R.id.msg_bean_id)) {
            is SysMsgBean -> if (bean.touchType.isNotEmpty()) {
                NavigationHelper.handleTouchJump(bean.touchType, bean.touchValue, this)
            }
            is SingleActionInMessage -> if (bean.postId > 0) {
                NavigationHelper.handleTouchJump("PostDetail", bean.postId.toString(), this)
            }
        }
    }

    /** Reads the page of notices older than [oldestId] (-1: the newest page). */
    private fun loadPage(oldestId: Int) {
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.PRIVATE, sysMsgId, oldestId, PAGE_SIZE,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    // The callback can arrive after the activity has started finishing, and then
                    // the views are left alone.
                    if (isFinishing) return
                    val page = list.orEmpty().map { ConversationConverter.toChatParseMessage(it) }
                    // The -1 call replaces the list and later calls append. Example: a first page
                    // of 20 shows 20 rows and keeps load-more open; a next page of 7 appends to
                    // give 27 rows and ends paging.
                    if (oldestId == -1) adapter.setNewInstance(page.toMutableList()) else adapter.addData(page)
                    if (page.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd(true)
                    else adapter.loadMoreModule.loadMoreComplete()
                }

                override fun onError(code: RongIMClient.ErrorCode?) {
                    // A failed page puts the load-more footer into its failed state.
                    if (!isFinishing) adapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
