/*
 * Opens a guard for a friend through the social API, then sends that friend a private "Gift" chat
 * message and publishes the outcome through LiveData. openGuard runs in viewModelScope and unwraps
 * the response, accepting codes 1001 and 1011 as well as the default. It then calls
 * sendGiftMessage and sets openGuardResult to success data, or to error data on failure. userInfo
 * must be set before openGuard is called, or the gift message is not sent.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.OpenGuardResult
import com.jalvitra.shimi.comn.bean.forms.OpenGuardForm
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch

class GuardModel : BaseViewModel() {
    /**
     * Holds the friend's user info for the gift message. While it is null, sendGiftMessage returns
     * without sending anything, yet openGuardResult still receives success.
     */
    var userInfo: TotalUserInfo? = null

    val openGuardResult: MutableLiveData<ReactiveData<OpenGuardResult>> by lazy { MutableLiveData() }

    private val socialService: SocialApi by lazy {
        ApiClient.createService(SocialApi::class.java)
    }

    /**
     * toastContent is shown only after a successful open. The default empty string shows no toast.
     */
    fun openGuard(form: OpenGuardForm, toastContent: String = "") {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    // 1001 and 1011 are accepted as success codes besides the default one
                    val bean = socialService.openGuard(form).unwrapRoot(intArrayOf(1001, 1011))
                    this@GuardModel.sendGiftMessage(form.friendId, bean)
                    openGuardResult.value = bean.toSuccessData()
                    if (toastContent.isNotEmpty()) {
                        ToastUtils.show(toastContent)
                    }
                },
                error = {
                    openGuardResult.value = it.toErrorData()
                }
            )

        }
    }

    private fun sendGiftMessage(
        friendId: Long,
        gift: OpenGuardResult
    ) {
        // Targeting the current user's own id shows a toast and sends nothing. The guard result is
        // still published as success.
        if (friendId == UserSession.getUserId()) {
            ToastUtils.show("不能给自己发消息")
            return
        }

        val conversationId = friendId.toString()
        val conversationType = Conversation.ConversationType.PRIVATE
        val friendUserInfo = userInfo ?: return

        val message = MessageManager.buildMessage(
            targetId = conversationId,
            conversationType = conversationType,
            type = "Gift",
            customBean = gift,
            totalUser = friendUserInfo,
            business = ChatBusiness(
                presentCash = gift.presentCash
            )
        ).apply {
            // Marks the message as outgoing from the current user in the SENDING state before
            // MessageManager sends it.
            senderUserId = UserSession.getUserId().toString()
            sentStatus = Message.SentStatus.SENDING
        }

        MessageManager.sendMessage(message)
    }
}
