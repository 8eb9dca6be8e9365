package com.jalvitra.shimi.comn.viewmodel

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 礼物面板：礼物与背包数据、收礼人资料、赠送与连送。
 *
 * The host sets who receives (targetUserId, targetUser) and, for a post, the quote before the
 * panel opens; familyId is set for a family chat. A send with ttl > 0 starts a combo window:
 * comboProgress runs from 0 to 1.0 over the ttl and sendAgain repeats the last gift within it.
 */
class SendGiftViewModel : BaseViewModel() {

    val socialApi: SocialApi by lazy(GiftServiceSupplier)

    // Family of the chat the panel belongs to; unset outside a family.
    val familyId: MutableLiveData<Long> by lazy(LongLiveDataSupplier)

    // The user the gift goes to.
    val targetUserId: MutableLiveData<Long> by lazy(LongLiveDataSupplier)

    // Sender and receiver for the gift message; starts empty so either side can be filled in.
    val targetUser: MutableLiveData<TotalUserInfo> by lazy {
        TotalUserInfoLiveDataSupplier().apply { value = TotalUserInfo() }
    }

    // The post a gift is sent from, carried in the send form and the gift message.
    var quoteInfo: ChatQuoteInfo? = null

    val loadingLiveData: MutableLiveData<Boolean> by lazy(FlagLiveDataSupplier)
    val giftDataLiveData by lazy(GiftDataLiveDataFactory)
    val giftListLiveData: LiveData<List<LiveGiftDto>> by lazy(GiftListLiveDataFactory)
    val bagChangeLiveData: MutableLiveData<Boolean> by lazy(FlagLiveDataSupplier)
    val groupUserLiveData by lazy(GroupUserLiveDataSupplier)
    val goldExpendBubbleLiveData by lazy(GoldExpendBubbleLiveDataFactory)
    val throwableLiveData by lazy(ThrowableLiveDataSupplier)
    val sendResult by lazy(SendGiftResultLiveDataSupplier)
    val giftSendSuccessLiveData: MutableLiveData<Boolean> by lazy(FlagLiveDataSupplier)
    val comboProgress: MutableLiveData<Float> by lazy(FloatLiveDataSupplier)

    // When the last friend gift was sent, for the 200 ms guard against double taps.
    var lastSendTime = 0L

    private var lastForm: SendChatGiftForm? = null
    private var lastGift: LiveGiftDto? = null
    private var lastIsAi = false
    private var ttlDisposable: Disposable? = null

    /** Gift list, balance and bag flag for the panel of this source ("Chat", "Post"...). */
    fun loadGiftData(sourceType: String?) {
        loadingLiveData.value = true
        viewModelScope.launch {
            requestForViewModel({ loadGiftDataCoroutine(sourceType) }, { loadGiftDataErrorHandler() })
        }
    }

    fun loadBagData() {
        viewModelScope.launch {
            requestForViewModel({ loadBagDataCoroutine() })
        }
    }

    /** The receiver's card: a friend's when familyId is 0, else the family member's. */
    fun queryUserInfo(familyId: Long, targetId: Long) {
        viewModelScope.launch {
            requestForViewModel(queryUserInfoTask(familyId, targetId), queryUserInfoErrorHandler)
        }
    }

    fun sendChatGift(form: SendChatGiftForm, gift: LiveGiftDto) {
        lastForm = form
        lastGift = gift
        lastIsAi = false
        viewModelScope.launch {
            requestForViewModel(sendGiftTask(form, gift), sendGiftErrorHandler(form), sendGiftDoneTask())
        }
    }

    /** A gift to an AI chat partner. */
    fun sendAiChatGift(form: SendChatGiftForm, gift: LiveGiftDto) {
        lastForm = form
        lastGift = gift
        lastIsAi = true
        viewModelScope.launch {
            requestForViewModel({
                sendGiftAICoroutine(form, gift)
                sendGiftAISuccessHandler()
            }, { sendGiftAIErrorHandler(form, it) })
        }
    }

    /** Repeats the last gift while its combo window is open. */
    fun sendAgain() {
        val form = lastForm ?: return
        val gift = lastGift ?: return
        if (lastIsAi) sendAiChatGift(form, gift) else sendChatGift(form, gift)
    }

    /** Runs comboProgress from 0 to 1.0 over ttlMillis; 1.0 closes the combo window. */
    internal fun startTtlTimer(ttlMillis: Long) {
        ttlDisposable?.dispose()
        val start = SystemClock.elapsedRealtime()
        comboProgress.value = 0f
        ttlDisposable = Observable.interval(50, 50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val progress = ((SystemClock.elapsedRealtime() - start).toFloat() / ttlMillis)
                    .coerceAtMost(1f)
                comboProgress.value = progress
                if (progress >= 1f) {
                    ttlDisposable?.dispose()
                    lastForm = null
                    lastGift = null
                }
            }, { it.printStackTrace() })
    }

    /**
     * Sends the "Gift" chat message to targetId after the server accepted the gift. Needs
     * targetUser; a gift to oneself sends no message.
     */
    internal fun sendGiftMessage(result: SendGiftResult, targetId: String) {
        val userInfo = targetUser.value ?: return
        if (targetId == UserSession.getUserId().toString()) return
        val giftBean = ChatGiftBean(
            result.form?.chatGiftId ?: 0,
            result.giftInfo.giftName,
            result.giftInfo.giftPic,
            result.giftInfo.count,
            result.specialParams
        )
        val business = ChatBusiness(presentCash = result.presentCash, quoteInfo = quoteInfo)
        business.tipsInfo = result.tipsInfo
        val message = MessageManager.buildMessage(
            targetId, Conversation.ConversationType.PRIVATE, "Gift", giftBean, userInfo, business
        )
        message.sentStatus = Message.SentStatus.SENDING
        MessageManager.sendMessage(message)
    }

    override fun onCleared() {
        super.onCleared()
        ttlDisposable?.dispose()
    }
}
