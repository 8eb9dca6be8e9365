/*
 * Sends voice and picture chat messages to a private-chat receiver in two stages. It first posts
 * the send to the social web API, then builds and sends a RongCloud message through
 * MessageManager. Each successful API call refreshes the bean balance before the IM send, and
 * every parsed message state goes to msgData. The picture flow runs in order: sendPictureMessage
 * builds a local placeholder, OssUploader uploads the file, then requestCheckPic calls the API and
 * sends. Failures either mark the stored message FAILED through sendMessageFail or are reported
 * through sendMsgFailInWeb. The picture flow needs mTotalUserInfo set first, while the voice flow
 * takes its user info as a parameter.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.CommonMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import kotlinx.coroutines.launch

class CommonSendMsgViewModel : BaseViewModel() {

    companion object

    /**
     * Created lazily, so the service is only built when the first request runs.
     */
    private val socialService by lazy {
        ApiClient.createService(SocialApi::class.java)
    }

    /**
     * Carries every state change of a sent message, including failures. The placeholder's mUUID is
     * passed to parseMessage so the UI can match the update to the item it already shows.
     */
    val msgData by lazy { MutableLiveData<ChatParseMessage>() }
    val sendMsgError by lazy { MutableLiveData<Throwable>() }
    val balanceNotEnoughFlag by lazy { MutableLiveData<Long>() }

    /**
     * Must be assigned before sendPictureMessage, which otherwise returns without doing anything.
     */
    var mTotalUserInfo: TotalUserInfo? = null

    private fun getCurrentTargetUser(): ChatUser {
        return mTotalUserInfo?.receiver ?: ChatUser()
    }

    /**
     * tipsInfo is set after construction in apply, because it is not among the constructor
     * arguments used here.
     */
    private fun getMessageBusiness(bean: SendMsgBean): ChatBusiness {
        return ChatBusiness(
            msgId = bean.msgId,
            presentCash = bean.presentCash,
            receivedCash = bean.receivedCash,
            expiredText = bean.expiredText
        ).apply {
            this.tipsInfo = bean.tipsInfo
        }
    }

    private fun putValueToMessage(message: Message, bean: SendMsgBean) {
        (message.content as? CommonMessage)?.let {
            // Only fills business when the content has none, so an existing business object is
            // never replaced.
            it.business = it.business ?: getMessageBusiness(bean)
        }
    }

    fun requestCheckVoiceQuick(
        url: String,
        duration: Long,
        userEx: TotalUserInfo,
        voiceId: Long,
        callback: IRongCallback.ISendMessageCallback? = null
    ) {
        val user = userEx.receiver
        viewModelScope.launch {
            var messageParse: ChatParseMessage? = null
            requestForViewModel({
                val form = SendMsgForm(
                    user.userId,
                    voiceChatId = voiceId,
                    voiceMinute = duration,
                    voiceUrl = url,
                )

                val bean = socialService.sendFriendVoice(form).unwrapRoot(intArrayOf(1001, 1020, 1011))

                // Runs as soon as the API accepts the send, so the balance reflects the charge
                // even if the later IM send fails.
                BalanceUtils.updateBeans(bean.beans)

                // If externalCacheDir is null the path becomes "/test.file". If no file is
                // returned, no message is built and the callback never fires.
                FileCacheUtils.createFileIfNeeded(
                    (CommonInit.instance.context.externalCacheDir?.absolutePath ?: "") + "/test.file"
                )?.let { file ->
                    val voiceObj = ChatVoiceBean(url, file.path)
                    val message = MessageManager.buildMessage(
                        user.userId.toString(),
                        Conversation.ConversationType.PRIVATE,
                        "Audio",
                        voiceObj,
                        userEx
                    )
                    message.senderUserId = UserSession.getUserId().toString()
                    message.sentStatus = Message.SentStatus.SENDING

                    // code: -1 失败，1 已附加，2 成功
                    MessageManager.sendMessage(message) { code, m ->
                        when (code) {
                            -1 -> {
                                msgData.postValue(m.parseMessage(messageParse?.mUUID))
                                callback?.onError(m, RongIMClient.ErrorCode.UNKNOWN)
                            }
                            1 -> {
                                messageParse = m.parseMessage()
                                callback?.onAttached(m)
                            }
                            2 -> {
                                msgData.postValue(m.parseMessage(messageParse?.mUUID))
                                callback?.onSuccess(m)
                            }
                        }
                    }
                }
            }, { t ->
                sendMsgFailInWeb(t)
            })
        }
    }

    private fun requestCheckPic(
        imageMessage: ChatParseMessage,
        localPath: String,
        remoteUrl: String,
        sourceType: String? = null
    ) {
        viewModelScope.launch {
            // The receiver id comes from the placeholder message, not from mTotalUserInfo.
            val userId = imageMessage.userInfo.receiver.userId

            requestForViewModel({
                // With no user info this only logs, so no message is sent and no failure reaches
                // the UI.
                if (mTotalUserInfo == null) {
                    log("mRoomUserChatExtra 没赋值 不再执行下去")
                } else {
                    val bodyForm = SendMsgForm(
                        targetId = userId,
                        content = remoteUrl,
                        sourceType = sourceType
                    )

                    val bean = socialService.sendFriendPicture(bodyForm).unwrapRoot(intArrayOf(1001, 1020, 1011))
                    //图片成功
                    val chatImageBean = ChatImageBean(remoteUrl = remoteUrl, localUrl = localPath)
                    // The business data from the API response is attached when the message is
                    // built, unlike in the voice flow.
                    val businessBean = getMessageBusiness(bean)
                    val textMessage = mTotalUserInfo?.let { userInfo ->
                        MessageManager.buildMessage(
                            userId.toString(),
                            Conversation.ConversationType.PRIVATE,
                            "Pic",
                            chatImageBean,
                            userInfo,
                            businessBean
                        )
                    } ?: return@requestForViewModel

                    BalanceUtils.updateBeans(bean.beans)

                    // The attached state (code 1) is ignored because the placeholder is already on
                    // screen. An IM failure is tagged "RONG_CLOUD".
                    MessageManager.sendMessage(textMessage) { code, m ->
                        if (code == -1) {
                            sendMessageFail(m.parseMessage(imageMessage.mUUID), "RONG_CLOUD")
                        } else if (code == 2) {
                            msgData.postValue(m.parseMessage(imageMessage.mUUID))
                        }
                    }
                }
            }, { t ->
                // 发送一条失败消息给UI
                //图片设置失败的
                val chatImageBean = ChatImageBean(remoteUrl = remoteUrl, localUrl = localPath)
                // Returning here also skips sendMsgFailInWeb, so with no user info an API error
                // produces no toast and no error LiveData.
                val userInfo = mTotalUserInfo ?: return@requestForViewModel
                val message = MessageManager.buildMessage(
                    userId.toString(),
                    Conversation.ConversationType.PRIVATE,
                    "Pic",
                    chatImageBean,
                    userInfo
                )
                // Reusing the placeholder's id makes sendMessageFail update the stored row when
                // the id is above zero, instead of inserting a duplicate.
                message.messageId = imageMessage.messageId
                message.senderUserId = UserSession.getUserId().toString()
                sendMessageFail(message.parseMessage(imageMessage.mUUID), "WEB")

                sendMsgFailInWeb(t)
            })
        }
    }

    /**
     * Builds a placeholder with only the local path, uploads the file, and then hands the remote
     * URL to requestCheckPic. Nothing happens if mTotalUserInfo is null.
     */
    fun sendPictureMessage(localPic: String, sourceType: String? = null) {

        // 构建消息内容对象（先本地图片，上传后再带上 remotePic）
        val chatImageBean = ChatImageBean(localUrl = localPic)
        val message = MessageManager.buildMessage(
            getCurrentTargetUser().userId.toString(),
            Conversation.ConversationType.PRIVATE,
            "Pic",
            chatImageBean,
            mTotalUserInfo ?: return
        )
        message.senderUserId = UserSession.getUserId().toString()
        message.sentStatus = Message.SentStatus.SENDING
        // An id of 0 means the message is not yet stored, so an upload failure makes
        // sendMessageFail insert a new failed message.
        message.messageId = 0
        message.sentTime = System.currentTimeMillis()

        val parseMessage = message.parseMessage()
        val messageContent = message.content as ImageMessage
        // The upload source is the ImageMessage's local URI path. A null path ends the send
        // silently.
        val rUri = messageContent.localUri.path ?: return

        // 上传本地图片
        OssUploader.uploadFiles(
            listOf(rUri),
            "user/message"
        ) { code, urls ->
            if (code == 1) {
                // Only the first returned URL is used. A success code with an empty list sends
                // nothing and reports nothing.
                urls?.firstOrNull()?.let {
                    requestCheckPic(parseMessage, rUri, it.toString(), sourceType)
                }
            } else {
                // Upload failures show a toast and are tagged "UPLOAD" in the message extra.
                ToastUtils.show("发送失败了")
                sendMessageFail(parseMessage, "UPLOAD")
            }
        }
    }

    /**
     * Sets the status to FAILED and merges the failure type into the extra JSON under
     * MSG_FAIL_TYPE. It then persists the message and posts it so the UI can show a failed state.
     */
    fun sendMessageFail(msg: ChatParseMessage, type: String) {
        val message = msg.message
        message.sentStatus = Message.SentStatus.FAILED
        val extra = ChatUtils.putToJsonMap(message.extra, "MSG_FAIL_TYPE", type)
        message.extra = JsonUtils.toJson(extra)
        // A positive id means the message already exists locally, so only its extra is updated.
        // For example, a placeholder with id 0 is inserted as a new failed message.
        if (msg.messageId > 0) {
            MessageManager.setMessageExtra2(msg.messageId, message.extra)
        } else {
            MessageManager.insertFailedMessage(message, message.extra)
        }
        msg.failType = type

        msgData.postValue(msg)
    }

    private fun sendMsgFailInWeb(t: Throwable) {
        // Uses setValue rather than postValue, so this must run on the main thread.
        sendMsgError.value = t
        // Errors that are not ResponseError are treated as network failures. Business errors go to
        // NavigationHelper.
        if (t !is ResponseError) {
            ToastUtils.show("网络不可用，发送失败")
        } else {
            NavigationHelper.handleBusiError(t)
            if (t.busiCode == 1001) {
                // The business message is parsed as a number, so "120" posts 120 and non-numeric
                // text posts 0.
                balanceNotEnoughFlag.value = t.busiMessage.toLongOrNull() ?: 0L
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
