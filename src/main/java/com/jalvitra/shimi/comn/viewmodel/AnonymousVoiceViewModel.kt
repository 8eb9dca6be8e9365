/*
 * Runs anonymous voice matching and calls as a small state machine over four string states held in
 * currentState, with LiveData fields the screen observes. User actions call socialService
 * endpoints inside viewModelScope, while server pushes arrive through listeners that ready()
 * registers with MessageProcessor. Every state change goes through changeCurrentState, which also
 * stores the shared online flag and starts or stops sounds. Call details (token, channel, callId)
 * come only from the success push, so hangUp, openIdentify and unveilIdentity depend on that push
 * having arrived. Two RxJava timers bound the waits, and resetData clears the session.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceCancelBean
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceHangUpBean
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceInviteBean
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceSuccess
import com.jalvitra.shimi.comn.bean.beans.AnonymousBasicInfo
import com.jalvitra.shimi.comn.bean.beans.CheckBeansData
import com.jalvitra.shimi.comn.bean.beans.UserIdListBean
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.forms.InviteUserIdForm
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.CallSoundManager
import com.jalvitra.shimi.comn.manager.TopDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch

class AnonymousVoiceViewModel : BaseViewModel() {
    /**
     * The state constants are plain strings compared with ==, so any other string posted to
     * currentState matches no branch in changeCurrentState.
     */
    companion object {
        // 等待中
        const val STATE_WAIT = "WAIT"

        // 匹配中
        const val STATE_MATCH = "MATCH"

        // 通信中
        const val STATE_VOICE = "VOICE"

        // 等待接受
        const val STATE_WAIT_ACCEPT = "WAIT_ACCEPT"

        /**
         * The flag is stored in MMKV rather than in the instance, so the invite listener and other
         * code can check it without holding this view model.
         */
        fun setVoiceOnline(online: Boolean) {
            MmkvStore.mmKV.encode("anonymous_voice_online", online)
        }

        fun isVoiceOnline(): Boolean {
            return MmkvStore.mmKV.getBoolean("anonymous_voice_online", false)
        }

        /**
         * Gives companion-level code access to the lazily built service of a given instance.
         */
        internal fun socialServiceOf(model: AnonymousVoiceViewModel): SocialApi = model.socialService
    }

    /**
     * Built on first access only, so nothing is created until the first request.
     */
    internal val socialService: SocialApi by lazy {
        ApiClient.createService(
            com.jalvitra.shimi.comn.net.services.SocialApi::class.java
        )
    }

    val basicData: MutableLiveData<AnonymousBasicInfo> by lazy { MutableLiveData<AnonymousBasicInfo>() }
    val currentState: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val showMineInfoData: MutableLiveData<UserInfoInRoom> by lazy { MutableLiveData<UserInfoInRoom>() }
    val checkBeansData: MutableLiveData<CheckBeansData> by lazy { MutableLiveData<CheckBeansData>() }
    val unveilIdentityData: MutableLiveData<UserInfoInRoom> by lazy { MutableLiveData<UserInfoInRoom>() }
    val voiceEndFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val finishFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * agoraToken, channelId and callId are filled by the success push and cleared by resetData, so
     * callId is 0 before a match or after a reset.
     */
    var agoraToken = ""
    var channelId = ""
    var callId: Long = 0
    var inviteUserId: Long = 0
    var targetUserId: Long = 0
    var mMatchStartTime = 0L
    var communicationTime = 0L
    /**
     * When false, the next hangUp skips resetData once and then sets it back to true; createData
     * sets it false when it refuses an invite.
     */
    var endClose = true
    private var mDisposable: Disposable? = null
    private var mOtherNoJoinDisposable: Disposable? = null


    fun loadBasicData() {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                basicData.value = socialService.fetchAnonymousHome()?.obj
            })
        }
    }

    /**
     * Sends the hang-up for the current callId and then, in the final block, clears the session
     * unless endClose was turned off.
     */
    fun hangUp() {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                socialService.hangUpAnonymousCall(NetcallIdForm(callId))
            }, error = {}, final = {
                if (endClose) {
                    resetData()
                }
                endClose = true
            })
        }
    }

    fun openIdentify() {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                socialService.openAnonymousIdentity(NetcallIdForm(callId))
            })
        }
    }

    /**
     * Hangs up automatically 10 seconds after being started unless closeTimer, resetData or a
     * change to STATE_WAIT disposes it first.
     */
    fun timer() {
        mDisposable = Observable.timer(10, TimeUnit.SECONDS)
            .subscribe({
                hangUp()
                log("QWE hangup 2")
            }, {})
    }

    /**
     * Must be called before pushes can change state, because the listeners exist only after
     * registerMessage runs.
     */
    fun ready() {
        registerMessage()
        log("匿名聊天准备完成")
    }

    /**
     * Resets six of the seven LiveData fields, leaving finishFlag untouched, and uses setValue, so
     * it belongs on the main thread. currentState becomes null, which createData treats like an
     * idle state.
     */
    fun resetData() {
        basicData.value = null
        currentState.value = null
        showMineInfoData.value = null
        checkBeansData.value = null
        unveilIdentityData.value = null
        voiceEndFlag.value = null
        agoraToken = ""
        channelId = ""
        callId = 0
        inviteUserId = 0
        targetUserId = 0
        mMatchStartTime = 0L
        communicationTime = 0
        mDisposable?.dispose()
        CallSoundManager.stopSound()
    }

    /**
     * The state moves to MATCH before the request is sent, so the match sound starts at once, and
     * an error moves it back to WAIT.
     */
    fun startMatch() {
        changeCurrentState(STATE_MATCH)
        viewModelScope.launch {

            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                socialService.startAnonymousMatch()
            }, error = {
                changeCurrentState(STATE_WAIT)
            })
        }
    }

    /**
     * A successful accept leaves the state unchanged; it becomes VOICE only when the success push
     * names this user.
     */
    fun avoiceAccept(userId: Long) {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                socialService.acceptAnonymousCall(InviteUserIdForm(userId))
            }, error = {
                changeCurrentState(STATE_WAIT)
            },
                final = {})
        }
    }

    /**
     * Gives the inviter 30 seconds. If the wait is not cancelled by a change to WAIT or by a
     * cancel push, it shows a toast and returns to WAIT.
     */
    fun otherNoJoinCountDown() {
        mOtherNoJoinDisposable = Observable.timer(30, TimeUnit.SECONDS)
            .subscribe({
                ToastUtils.show("匿名语音已结束")
                changeCurrentState(STATE_WAIT)
            }, {})
    }

    /**
     * The final block clears the data and posts WAIT whether or not the reject request succeeds.
     * The posted WAIT lands after resetData's null, so WAIT is the state that remains.
     */
    fun avoiceReject(userId: Long) {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                socialService.rejectAnonymousCall(InviteUserIdForm(userId))
            }, error = {}, final = {
                //重置一下所有数据
                resetData()
                changeCurrentState(STATE_WAIT)
            })
        }
    }

    fun cancelMatch() {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                socialService.cancelAnonymousMatch()
            })
        }
    }

    fun unveilIdentity() {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                socialService.unveilAnonymousIdentity(NetcallIdForm(callId))
            })
        }
    }

    fun closeTimer() {
        mDisposable?.dispose()
    }

    /**
     * 改变语音电话状态
     */
    fun changeCurrentState(state: String) {
        // postValue allows calls from RxJava timer threads, but the value is applied later. A read
        // of currentState.value right after this call still sees the previous state.
        currentState.postValue(state)
        when (state) {
            STATE_WAIT -> {
                setVoiceOnline(false)
                cancelOtherNoJoinCountDown()
                closeTimer()
                CallSoundManager.stopSound()
            }

            STATE_MATCH -> {
                setVoiceOnline(true)
                CallSoundManager.playMatchSound()
            }

            STATE_VOICE -> {
                setVoiceOnline(true)
                CallSoundManager.stopSound()
            }

            AnonymousVoiceViewModel.STATE_WAIT_ACCEPT -> {
                setVoiceOnline(true)
                CallSoundManager.playCallSound()
            }
        }
    }

    fun checkBeans() {
        viewModelScope.launch {
            this@AnonymousVoiceViewModel.requestForViewModel(request = {
                checkBeansData.value = socialService.fetchCheckBeans()?.obj
            })
        }
    }

    fun cancelOtherNoJoinCountDown() {
        mOtherNoJoinDisposable?.dispose()
    }

    /**
     * 是否要创建数据
     */
    fun createData(type: String, userId: Long) {
        val value = currentState.value
        // && binds tighter than ||, so the invite is refused if the state is set and not WAIT, or
        // if type is not "CALLED". For example, state MATCH with "CALLED" is refused, while state
        // null with "CALLED" goes on to WAIT_ACCEPT.
        if (value != null && value != AnonymousVoiceViewModel.STATE_WAIT || type != "CALLED") {
            endClose = false
            changeCurrentState(STATE_WAIT)
        } else {
            endClose = true
            changeCurrentState(STATE_WAIT_ACCEPT)
            inviteUserId = userId
            otherNoJoinCountDown()
        }
    }

    /**
     * 注册
     */
    private fun registerMessage() {
        // Clears earlier listeners for this owner before adding seven new ones.
        MessageProcessor.unregister(this)
        MessageProcessor.register(
            this,
            object : MessageProcessor.AnonyVoiceInviteListener {
                override fun onMessage(data: AnonyVoiceInviteBean) {
                    // Drops invites while a phone call is active or the online flag is set, so a
                    // busy user never sees the dialog.
                    if (PhoneCallViewModel.isInCall() || isVoiceOnline()) return

                    // Invites more than 30 seconds from the local clock in either direction are
                    // ignored. For example, an invite made 45 000 ms ago gives 45 000 > 30 000 and
                    // is dropped.
                    if ((System.currentTimeMillis() - data.inviteTime).absoluteValue > 30 * 1000) return
                    createData("CALLED", data.inviteUserId)
                    TopDialogManager.showAnonymousVoiceDialog(data.inviteUserId, data.pushContent)
                }
            })
        MessageProcessor.register(
            this, object : MessageProcessor.UserIdListListener {
                override fun onMessage(data: UserIdListBean) {
                    // This push lists the users for whom no match was found, so only a listed user
                    // gets the toast and returns to WAIT.
                    if (data.userIds.contains(UserSession.getUserId())) {
                        ToastUtils.show("还没有人配的上你，晚点再来试试吧")
                        changeCurrentState(STATE_WAIT)
                    }
                }
            })
        MessageProcessor.register(
            this, object : MessageProcessor.AnonyVoiceSuccessListener {
                override fun onMessage(data: AnonyVoiceSuccess) {
                    if (data.userIds.contains(UserSession.getUserId())) {
                        communicationTime = data.duration
                        // communicationTime is already set even if this lookup by the user id
                        // string fails and the handler returns.
                        val userData = data.userData[UserSession.getUserId().toString()] ?: return
                        // Changes the current object in place without setting a new value, so
                        // observers of basicData are not notified.
                        basicData.value?.surplusTimes = userData.surplusTimes
                        agoraToken = userData.token
                        channelId = data.channelId
                        callId = data.callId
                        changeCurrentState(STATE_VOICE)
                    }
                }
            })
        MessageProcessor.register(
            this, object : MessageProcessor.AnonyVoiceHangUpListener {
                override fun onMessage(data: AnonyVoiceHangUpBean) {
                    // Only a hang-up that matches both the active callId and this user raises
                    // voiceEndFlag.
                    if (data.callId == callId && data.userId == UserSession.getUserId()) {
                        voiceEndFlag.value = true
                    }
                }
            })
        MessageProcessor.register(this, object : MessageProcessor.UserInfoInRoomListener {
            override fun onMessage(data: UserInfoInRoom) {
                showMineInfoData.value = data
            }
        })
        MessageProcessor.register(
            this, object : MessageProcessor.PeerUserInfoListener {
                override fun onMessage(data: UserInfoInRoom) {
                    unveilIdentityData.value = data
                }
            })
        MessageProcessor.register(
            this, object : MessageProcessor.AnonyVoiceCancelListener {
                override fun onMessage(data: AnonyVoiceCancelBean) {
                    // Acts only while waiting to accept an invite from the same inviter. Active
                    // observers get voiceEndFlag true before resetData sets it back to null.
                    if (data.inviteUserId == inviteUserId && currentState.value == STATE_WAIT_ACCEPT) {
                        voiceEndFlag.value = true
                        CallSoundManager.stopSound()
                        cancelOtherNoJoinCountDown()
                        resetData()
                    }
                }
            })
    }
}
