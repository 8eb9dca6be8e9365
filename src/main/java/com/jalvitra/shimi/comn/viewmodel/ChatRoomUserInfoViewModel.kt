package com.jalvitra.shimi.comn.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.table.RedPacketRecord
import com.jalvitra.shimi.comn.commonviewmodel.BaseApplicationViewModel
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The family group chat room the user is in: joining and leaving it, the member cards fetched
 * there (newer than what a message carries), which voice messages were played and which red
 * packets were opened. Held by ViewModelManager, so it outlives the chat page; nothing is stored
 * on disk.
 */
class ChatRoomUserInfoViewModel(application: Application) : BaseApplicationViewModel(application) {

    // family id of the room on screen, as text
    private var targetId: String = ""

    // member cards by "familyId_userId"
    private val userInfoCache = ConcurrentHashMap<String, GroupUserInfo>()

    // ids of the voice messages played here
    private val readMessageIds: MutableSet<Int> = Collections.newSetFromMap(ConcurrentHashMap())

    // opened red packets by redId
    private val redPacketRecords = ConcurrentHashMap<Int, RedPacketRecord>()

    /** True when the message list should be redrawn (a card or a red packet changed); reset to null by the page. */
    val refreshList by lazy { MutableLiveData<Boolean?>() }

    fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    fun joinRoom(familyId: Int) {
        MessageManager.joinChatRoom(familyId.toString())
    }

    fun quitRoom(familyId: Int) {
        MessageManager.quitChatRoom(familyId.toString())
        if (targetId == familyId.toString()) targetId = ""
    }

    private fun key(familyId: Long, userId: Long) = "${familyId}_$userId"

    /** Stores a member card (familyId and createTime already set); the room on screen redraws. */
    fun updateUserInfo(info: GroupUserInfo) {
        userInfoCache[key(info.familyId, info.userId)] = info
        if (info.familyId.toString() == targetId) notifyRefresh()
    }

    /**
     * The sender of a room message: the stored card of that member when there is one, else the
     * profile the message carries.
     */
    fun getUserInfo(item: ChatParseMessage): GroupUserInfo {
        val sender = item.userInfo.sender
        val familyId = item.targetId.toLongOrNull() ?: targetId.toLongOrNull() ?: 0L
        userInfoCache[key(familyId, sender.userId)]?.let { return it }
        return GroupUserInfo(sender.userId, sender.nickname, familyId).apply {
            imUserId = sender.imUserId
            headPic = sender.headPic
            headFrame = sender.headFrame
            sex = sender.sex
            aliasName = sender.aliasName
            age = sender.age
            city = sender.city
            userLevel = sender.userLevel
            charmLevel = sender.charmLevel
        }
    }

    /** Marks a voice message as played, here and in the IM store. */
    fun updateReceivedStatus(message: Message) {
        readMessageIds.add(message.messageId)
        val status = message.receivedStatus ?: return
        RongIMClient.getInstance().setMessageReceivedStatus(message.messageId, status, MessageViewModelEmptyCallback())
    }

    fun isMessageRead(message: Message): Boolean = readMessageIds.contains(message.messageId)

    /** The grab result of a red packet the user opened ("Success", "NotView"...), null when never opened. */
    fun getRedPacketStatus(redId: Int): String? = redPacketRecords[redId]?.resultType

    fun insertRedPacketRecord(record: RedPacketRecord) {
        redPacketRecords[record.redId] = record
        notifyRefresh()
    }

    private fun notifyRefresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshList.value = true
        } else {
            refreshList.postValue(true)
        }
    }
}
