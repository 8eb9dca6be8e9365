/*
 * Sends a chat gift through the social API, then posts a private "Gift" message to the receiver
 * held in userInfo. sendGift runs the request in viewModelScope. On success it completes the
 * result, updates the bean balance, publishes the result to sendGiftSuccess, shows any alert text
 * and hands off to sendGiftMessage. Failures go to sendGiftError instead. Set userInfo before
 * sending, because the message target and sender details come from it.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch

class H5ViewModel : BaseViewModel() {

    /**
     * Supplies the receiver id used as the message target. When it is null, no gift message is
     * built, although the gift request itself still runs.
     */
    var userInfo: TotalUserInfo?=null

    private val socialService: SocialApi by lazy {
        ApiClient.createService(SocialApi::class.java)
    }

    val sendGiftSuccess by lazy {
        MutableLiveData<SendGiftResult>()
    }

    val sendGiftError by lazy {
        MutableLiveData<Throwable>()
    }

    /**
     * 赠送礼物
     * @param form SendChatGiftForm
     * @param gift LiveGiftDto
     */
    fun sendGift(form: SendChatGiftForm, gift: LiveGiftDto) {
        viewModelScope.launch {
            requestForViewModel({
                val response = socialService.sendChatGift(form)
                // 1001 and 1011 are passed as accepted result codes
                val result = response.unwrapRoot<SendGiftResult>(intArrayOf(1001, 1011))
                result.form = form
                // Uses the server's special params unless their webpUrl is empty. In that case it
                // falls back to the params of the locally supplied gift.
                if (result.giftInfo.specialParams.webpUrl.isEmpty()) {
                    result.specialParams = gift.specialParams
                } else {
                    result.specialParams = result.giftInfo.specialParams
                }

                BalanceUtils.updateBeans(result.beans)
                sendGiftSuccess.value = result
                if(result.alertMsg.isNotEmpty()) {
                    ToastUtils.show(result.alertMsg)
                }

                // The unit comes only from the local gift and is set after observers of
                // sendGiftSuccess have already been notified.
                result.giftInfo.giftUnit = gift.giftUnit
                sendGiftMessage(result, form.chatGiftId)
            }, {
                sendGiftError.value = it

            })
        }
    }

    /**
     * 发送礼物消息
     * @param result SendGiftResult
     * @param chatGiftId Int
     */
    private fun sendGiftMessage(result: SendGiftResult, chatGiftId: Int) {
        // By this point the gift request has already succeeded and the balance is updated. This
        // check only prevents the chat message to oneself.
        if (userInfo?.receiver?.userId == UserSession.getUserId()) {
            ToastUtils.show("不能给自己发消息")
            return
        }

        // 发送礼物消息
        val chatGiftDto = ChatGiftBean(
            chatGiftId,
            result.giftInfo.giftName,
            result.giftInfo.giftPic,
            count = result.giftInfo.count,
            specialParams = result.specialParams
        )
        val chatExtra = ChatBusiness(presentCash = result.presentCash)
        chatExtra.tipsInfo = result.tipsInfo

        // If userInfo is null, the elvis return exits here before buildMessage is called.
        val giftMessage = MessageManager.buildMessage(
            userInfo?.receiver?.userId.toString(), Conversation.ConversationType.PRIVATE,
            "Gift",
            chatGiftDto,
            userInfo ?: return,
            chatExtra
        )

        // 手动设置为发送中状态
        giftMessage.sentStatus = Message.SentStatus.SENDING

        MessageManager.sendMessage(giftMessage)
    }

}
