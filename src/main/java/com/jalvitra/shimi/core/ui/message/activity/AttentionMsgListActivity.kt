/*
 * Shows the messages in which a user was @-mentioned, for the family whose id arrives as the
 * FAMILY_ID extra. start() puts that id in the intent, and initViews copies it into the view
 * model, asks it to load via atMsg(), shows the loading state and begins observing. Each list
 * emission stops the pull-to-refresh spinner and either fills the adapter or shows an empty view.
 * Tapping a complete item stores that user in the view model and opens AtUserFragment. When
 * attentionFlag later turns true, the stored user is opened in GroupConversationActivity.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.bean.beans.SingleAtMsg
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.AttentionMsgAdapter
import com.jalvitra.shimi.core.ui.message.fragment.family.AtUserFragment
import com.jalvitra.shimi.core.ui.message.viewmodel.AttentionMsgListViewModel
import kotlinx.android.synthetic.main.act_attention_msg_list.*

/**
 * 描述    @消息列表
 *
 */
class AttentionMsgListActivity : BaseActivity() {

    // Activity-scoped view model that keeps familyId, the message list and tempUserData alive from
    // an item tap until the attentionFlag event.
    private val viewModel: AttentionMsgListViewModel by viewModels()

    //适配器
    private val adapter = AttentionMsgAdapter()

    private fun refreshList() {
        viewModel.atMsg()
    }

    private fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            onItemClick(adapter, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Positions out of range or items that are not SingleAtMsg give null, and the tap is
        // ignored.
        val item = adapter.getItemOrNull(position) as? SingleAtMsg ?: return
        // A blank nickname or a zero id skips the tap. For example, familyId 0, the default when
        // the extra is missing, opens nothing.
        if (item.atTaNickName.isNotEmpty() && item.atTaUserId > 0 && item.familyId > 0) {
            viewModel.tempUserData = GroupUserInfo(
                userId = item.atTaUserId,
                nickname = item.atTaNickName,
                familyId = item.familyId,
            )
            // tempUserData is set before the dialog opens because the attentionFlag observer reads
            // it to pick the conversation user.
            AtUserFragment().show(supportFragmentManager, "AtUserFragment")
        }
    }

    /**
     * 观察ViewModel数据的变化
     */
    private fun observeViewModel() {
        // Null emissions return early and leave the refresh spinner running.
        viewModel.msgListData.observe(this) { messages ->
            messages ?: return@observe
            mRefreshView.isRefreshing = false
            if (messages.isEmpty()) {
                adapter.setEmptyView(
                    ViewHelper.createEmptyView(this, "没有收到@消息")
                )
                // Clearing the data with null is what lets the empty view set just above appear.
                adapter.setNewInstance(null)
            } else {
                adapter.setNewInstance(messages.toMutableList())
            }
            statePage.showContent()
        }
        viewModel.attentionFlag.observe(this) { event ->
            if (event == true) {
                val info = viewModel.tempUserData
                GroupConversationActivity.startWithUser(this, info.familyId, user = info)
            }
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.clickHandler {
            finish()
        }
        mRefreshView.setOnRefreshListener {
            refreshList()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing intent or extra falls back to 0L.
        viewModel.familyId = intent?.getLongExtra("FAMILY_ID", 0L) ?: 0L
        header_page.apply {
            textTitle.text = "@消息列表"
        }
        initRecyclerView()
        viewModel.atMsg()
        // The loading state stays until the first non-null list reaches the observer, which calls
        // showContent.
        statePage.showLoading()
        observeViewModel()
    }

    companion object {
        fun start(act: Activity, familyId: Long) {
            val intent = Intent(act, AttentionMsgListActivity::class.java)
            // The extra is added and the activity started only when IntentUtils.isSafe accepts the
            // intent; otherwise the call does nothing.
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra("FAMILY_ID", familyId)
                act.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_attention_msg_list
}
