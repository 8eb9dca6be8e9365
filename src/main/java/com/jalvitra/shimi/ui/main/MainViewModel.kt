package com.jalvitra.shimi.ui.main

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.NewUserGiftBean
import com.jalvitra.shimi.comn.bean.beans.RetainInfo
import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespBase
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.commonviewmodel.BaseApplicationViewModel
import com.jalvitra.shimi.comn.ext.requestForApp
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.LiveRoomService
import com.jalvitra.shimi.comn.net.services.ShareApi
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.net.services.UserService
import com.veldalin.maplib.LocationBean
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import kotlinx.coroutines.launch

/**
 * The main screen's requests, shared with its tab fragments (activityViewModels); the bodies are the
 * ui/main pieces.
 */
class MainViewModel(application: Application) : BaseApplicationViewModel(application) {

    val userService: UserService by lazy(UserServiceFactory)
    val shareService: ShareApi by lazy(ShareApiFactory)
    val socialApi: SocialApi by lazy(SocialApiFactory)
    val liveRoomService: LiveRoomService by lazy { ApiClient.createService(LiveRoomService::class.java) }

    /** Whether the agreement checked by checkProtocol is signed. */
    val signLiveData: MutableLiveData<Boolean> by lazy(BooleanLiveDataFactory)

    /** Set when the new-user gift is to be shown. */
    val newUserGiftLiveData: MutableLiveData<NewUserGiftBean> by lazy(NewUserGiftLiveDataFactory)

    /** The room last watched (lastWatch). */
    val userEnterRoomLiveData: MutableLiveData<UserEnterRoomRespBase> by lazy { MutableLiveData<UserEnterRoomRespBase>() }

    /** Answer of the exit-stay request, success or error alike (QuitAndStay). */
    val retainInfo: MutableLiveData<ReactiveData<RetainInfo>> by lazy(RetainInfoLiveDataFactory)

    /** New visitors: the red dot of the mine tab. */
    val visitRedDot: MutableLiveData<Boolean> by lazy(BooleanLiveDataFactory)

    fun checkProtocol(protocol: String) {
        viewModelScope.launch { requestForApp({ runCheckProtocol(protocol) }, { checkProtocolErrorHandler(it) }) }
    }

    /** A recognised share code jumps to its target. */
    fun doWithChannelCode(shareCode: String) {
        viewModelScope.launch { requestForApp({ runDoWithChannelCode(shareCode) }) }
    }

    fun getNewUserGift() {
        viewModelScope.launch { requestForApp({ runGetNewUserGift() }) }
    }

    fun receiveNewUserBag() {
        viewModelScope.launch { requestForApp({ receiveNewUserBagRequest(this@MainViewModel) }) }
    }

    /** Fetches the billing result of a call log written before it was known and re-inserts the log. */
    fun getCallResult(log: PhoneCallLog, content: MessageContent, message: Message) {
        viewModelScope.launch { requestForApp({ runGetCallResult(log, content, message) }, { getCallResultErrorHandler(it, message) }) }
    }

    /** 0 sends no program id. */
    fun lastWatch(watchId: Long) {
        viewModelScope.launch { requestForApp({ runLastWatch(watchId) }, { lastWatchErrorHandler(it) }) }
    }

    /** QuitAndStay: asks whether to keep the user with a retain offer, answered in retainInfo. */
    fun quitAndStay(bean: LocationBean?) {
        viewModelScope.launch {
            com.jalvitra.shimi.ui.main.quitAndStay(bean, this@MainViewModel)
        }
    }
}
