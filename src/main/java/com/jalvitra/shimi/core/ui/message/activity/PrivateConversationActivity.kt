package com.jalvitra.shimi.core.ui.message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.MessageAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel

/**
 * The private chat with one user: extras "TargetUserId" (backend id), "ImUserId" (IM account,
 * looked up first), "NICKNAME" and "HeaderPic". Rows by [MessageAdapter].
 */
@Route(path = "/message/activity/PrivateConversationActivity")
class PrivateConversationActivity : BaseActivity() {

    val chatViewModel by viewModels<PrivateConversationViewModel>()
    private val adapter = MessageAdapter()

    override fun getLayoutId() = R.layout.act_private_conversation

    fun getViewModel() = chatViewModel

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val robotId = intent.getStringExtra("RobotId")?.toLongOrNull()
        val userId = robotId ?: intent.getLongExtra("TargetUserId", 0)
        val imUserId = intent.getStringExtra("ImUserId")
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("NICKNAME") ?: ""
        val list = findViewById<RecyclerView>(R.id.rv_messages)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        chatViewModel.userId = userId
        chatViewModel.isRobot = intent.getBooleanExtra("IsRobot", false)
        chatViewModel.targetId = imUserId?.takeIf { it.isNotEmpty() } ?: if (userId > 0) "$userId" else ""
        chatViewModel.friendUserInfo.observe(this) { adapter.otherUserInfo = it }
        chatViewModel.historyMessages.observe(this) {
            adapter.setList(it)
            if (it.isNotEmpty()) list.scrollToPosition(it.size - 1)
        }
        chatViewModel.chatMessageLiveData.observe(this) { showMessage(it) }
        chatViewModel.loadConversationBasic(imUserId, userId)
    }

    override fun initEvents(rootView: View) {
        val input = findViewById<EditText>(R.id.et_input)
        findViewById<View>(R.id.tv_send).clickHandler {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                input.setText("")
                chatViewModel.sendTextMessage(text)
            }
        }
        findViewById<View>(R.id.iv_mora).clickHandler { sendAnimationEmotion("[猜拳]") }
        findViewById<View>(R.id.iv_dice).clickHandler { sendAnimationEmotion("[骰子]") }
    }

    private fun sendAnimationEmotion(name: String) {
        chatViewModel.sendAnimationEmotion(name, chatViewModel.getAnimationResult(name))
    }

    /** Replaces the row of the same message (by mUUID) or appends a new one. */
    private fun showMessage(message: ChatParseMessage) {
        val index = adapter.data.indexOfFirst { it.mUUID == message.mUUID }
        if (index >= 0) {
            adapter.setData(index, message)
        } else {
            adapter.addData(message)
            findViewById<RecyclerView>(R.id.rv_messages).scrollToPosition(adapter.data.size - 1)
        }
    }

    companion object {
        fun start(
            context: Context,
            userId: Long = 0,
            nickname: String = "",
            headPic: String = "",
            imUserId: String? = null,
            robotId: String? = null,
            isRobot: Boolean = false,
        ) {
            val intent = Intent(context, PrivateConversationActivity::class.java).apply {
                putExtra("TargetUserId", userId)
                putExtra("NICKNAME", nickname)
                putExtra("HeaderPic", headPic)
                putExtra("ImUserId", imUserId)
                putExtra("RobotId", robotId)
                putExtra("IsRobot", isRobot)
            }
            context.startActivity(intent)
        }
    }
}
