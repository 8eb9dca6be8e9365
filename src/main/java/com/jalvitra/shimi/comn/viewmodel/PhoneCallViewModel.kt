package com.jalvitra.shimi.comn.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.ChatMessageBean
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.AgoraVideoInfo
import com.jalvitra.shimi.comn.bean.beans.NetCallBalanceRemindBean
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.forms.CreateCommunicationForm
import com.jalvitra.shimi.comn.bean.forms.NetcallHangUpForm
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseApplicationViewModel
import com.jalvitra.shimi.comn.constant.CallEndReasonKeys
import com.jalvitra.shimi.comn.constant.CallMediaKinds
import com.jalvitra.shimi.comn.constant.CallResultKeys
import com.jalvitra.shimi.comn.constant.CallStateKeys
import com.jalvitra.shimi.comn.constant.CallStates
import com.jalvitra.shimi.comn.constant.MatchModes
import com.jalvitra.shimi.comn.ext.RequestHelper
import com.jalvitra.shimi.comn.ext.createObserver
import com.jalvitra.shimi.comn.ext.requestForApp
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.CallSoundManager
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.recording.RtcBeautyManager
import com.jalvitra.shimi.comn.rtc.RtcEventListener
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.agora.rtc2.IRtcEngineEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.model.Conversation
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 一对一语音/视频通话，全局唯一实例（ViewModelManager.getPhoneCallViewModel()）。
 *
 * Two things describe a call: the role, CALLING when this user placed it and CALLED when the
 * other side did (CallStateKeys), and the state, CALL_CALLING / CALL_WAIT_ACCEPT / CALL_ACCEPT /
 * CALL_CLOSE (CallStates). getCallRole() gives the role and getCallState() the state LiveData.
 * Every method runs on the main thread: requests are launched in viewModelScope, timers observe
 * on the main thread and engine events arrive through RtcEventForwarder.
 */
class PhoneCallViewModel(application: Application) : BaseApplicationViewModel(application),
    RtcEventListener {

    companion object {
        private const val KEY_IN_CALL = "phone_call_online"

        // Seconds a placed call rings before it is cancelled as unanswered.
        private const val CALLING_TIMEOUT = 60L

        // Engine audio routes that mean a headset: wired, wired without mic, bluetooth.
        private const val ROUTE_HEADSET = 0
        private const val ROUTE_HEADSET_NO_MIC = 2
        private const val ROUTE_BLUETOOTH = 5

        /**
         * Whether a phone call (or an AI call, see AICallViewModel) is in progress. Kept in MMKV
         * like the anonymous voice flag, so the start and login screens clear what a killed
         * process left behind.
         */
        @JvmStatic
        fun isInCall(): Boolean = MmkvStore.mmKV.getBoolean(KEY_IN_CALL, false)

        @JvmStatic
        fun setInCall(inCall: Boolean) {
            MmkvStore.mmKV.encode(KEY_IN_CALL, inCall)
        }
    }

    private val logger = LogUtils.getLogger("PhoneCallViewModel")

    val socialApi: SocialApi by lazy { ApiClient.createService(SocialApi::class.java) }

    private val callState = MutableLiveData<String>()
    private var callRole = ""
    private val netCallData = MutableLiveData<NetCallBean>()
    private val chatUserData = MutableLiveData<ChatUser>()
    private val mVideoInfo by lazy(VideoInfoLiveDataFactory)
    private val callDuration = MutableLiveData<Long>()
    private val balanceRemind = MutableLiveData<NetCallBalanceRemindBean>()
    private val publicMessages = MutableLiveData<MutableList<ChatMessageBean>>()
    private val chatMessages = ArrayList<ChatMessageBean>()
    private val handsFreeEnabled = MutableLiveData<Boolean>()
    private val callLinked = MutableLiveData<Boolean>()

    // Id of the current call, sent with accept, cancel and hang-up.
    var netCallId = 0L

    // MatchModes value: Normal, or VideoMatch for calls made by the video match.
    var callSource = MatchModes.NORMAL

    /** The in-call flag seen from an instance; the same value as isInCall(). */
    var calling: Boolean
        get() = isInCall()
        set(value) = setInCall(value)

    private var accepted = false
    private var handsFree = false
    private var muted = false
    private var maskMode = false
    private var showMatchCountDown = false
    private var rtcHandler: RtcEventForwarder? = null
    private var joined = false
    private var remoteView: View? = null
    private var stateListener: ((String, NetCallBean?) -> Unit)? = null

    private var durationDisposable: Disposable? = null
    private var timeoutDisposable: Disposable? = null

    init {
        registerMessage()
    }

    // ---------------------------------------------------------------- 读取

    fun getCallState(): MutableLiveData<String> = callState

    /** CALLING or CALLED, empty before the first call. */
    fun getCallRole(): String = callRole

    fun getNetCallData(): MutableLiveData<NetCallBean> = netCallData

    /** The other party of the call. */
    fun getChatUserData(): MutableLiveData<ChatUser> = chatUserData

    fun getVideoInfo(): MutableLiveData<AgoraVideoInfo> = mVideoInfo

    /** "Voice" or "Video" (CallMediaKinds). */
    fun getSourceType(): String = netCallData.value?.callType ?: ""

    /** Seconds since the call was accepted. */
    fun getCallDuration(): MutableLiveData<Long> = callDuration

    fun getBalanceRemind(): MutableLiveData<NetCallBalanceRemindBean> = balanceRemind

    fun getPublicMessages(): MutableLiveData<MutableList<ChatMessageBean>> = publicMessages

    /** Lines already shown in the call's public message list; kept while the call screen is closed. */
    fun getChatMessages(): MutableList<ChatMessageBean> = chatMessages

    /** Whether hands-free can be used; false while the audio goes to a headset. */
    fun getHandsFreeEnabled(): MutableLiveData<Boolean> = handsFreeEnabled

    /** True once the call is connected. */
    fun getCallLinked(): MutableLiveData<Boolean> = callLinked

    fun getRemoteUserId(): Long = chatUserData.value?.userId ?: 0L

    /** The signed-in user as a chat user. */
    val userInfo: ChatUser
        get() = ChatUser(
            userId = UserSession.getUserId(),
            nickname = UserSession.getNickname(),
            headPic = UserSession.getHeadPic(),
            sex = UserSession.getSex(),
            userType = UserSession.getUserType()
        )

    val currentUserId: Long
        get() = UserSession.getUserId()

    fun isAccepted(): Boolean = accepted

    fun isHandsFree(): Boolean = handsFree

    fun setHandsFree(handsFree: Boolean) {
        this.handsFree = handsFree
    }

    fun isMuted(): Boolean = muted

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    fun isMaskMode(): Boolean = maskMode

    fun setMaskMode(maskMode: Boolean) {
        this.maskMode = maskMode
    }

    fun isShowMatchCountDown(): Boolean = showMatchCountDown

    fun setShowMatchCountDown(show: Boolean) {
        showMatchCountDown = show
    }

    /** The view showing the remote video outside the call screen; null when it is gone. */
    fun setRemoteView(view: View?) {
        remoteView = view
    }

    /** Called with every state change and the call data; the incoming-call overlay uses it. */
    fun setStateListener(listener: ((String, NetCallBean?) -> Unit)?) {
        stateListener = listener
    }

    // ---------------------------------------------------------------- 通话流程

    /**
     * An incoming call, or a match call, with this id. While another call is in progress the new
     * one is answered as busy.
     */
    fun getVoiceCallInfo(netCallId: Long) {
        if ((isInCall() && netCallId != this.netCallId) || AnonymousVoiceViewModel.isVoiceOnline()) {
            busy(netCallId)
            return
        }
        this.netCallId = netCallId
        viewModelScope.launch {
            requestForApp({ GetVoiceCallInfoCoroutine(this@PhoneCallViewModel, netCallId)() })
        }
    }

    /**
     * Starts the call described by bean in the given role (CALLING or CALLED). A video match call
     * is connected by the match itself, so it goes straight to CALL_ACCEPT.
     */
    fun setCallState(role: String, bean: NetCallBean) {
        callRole = role
        calling = true
        if (bean.callId != 0L) netCallId = bean.callId
        accepted = false
        maskMode = false
        handsFree = false
        muted = false
        chatMessages.clear()
        callDuration.value = 0L
        balanceRemind.value = null
        callLinked.value = false
        netCallData.value = bean
        chatUserData.value = if (role == CallStateKeys.calling) bean.receiverInfo else bean.callerInfo
        showMatchCountDown = callSource == MatchModes.VIDEO_MATCH
        if (callSource == MatchModes.VIDEO_MATCH) {
            onCallAccepted()
            return
        }
        if (role == CallStateKeys.calling) {
            changeState(CallStates.STATE_CALLING)
            startCallingTimeout()
            // The caller waits in the call's channel; the other side joining means it answered.
            setupRtc()
        } else {
            changeState(CallStates.STATE_WAIT_ACCEPT)
        }
        CallSoundManager.playCallSound()
    }

    /**
     * Places a call to userId (the call screen's extras): callType Voice or Video, source where it
     * starts, inviteId the match invitation it answers, if any.
     */
    fun startCall(callType: String, userId: Long, source: String, inviteId: String) {
        callSource = MatchModes.NORMAL
        callState.value = null // a new call: the last call's CALL_CLOSE is not this one's
        RequestHelper.subscribe(
            socialApi.createNetCallObservable(CreateCommunicationForm(userId, callType, source, inviteId)),
            createObserver<NetCallBean> { bean ->
                setCallState(CallStateKeys.calling, bean)
            }.onError {
                showCallError(it)
                onCallFinished()
            }
        )
    }

    /**
     * Answers a match invitation by calling the inviter back; the call screen opens once the
     * call exists.
     */
    fun acceptCall(inviteId: String, friendId: Long) {
        if (isInCall()) {
            ToastUtils.show("正在通话中，请稍后再试")
            return
        }
        logger.info("接受匹配邀请 inviteId=$inviteId friendId=$friendId")
        callSource = MatchModes.NORMAL
        RequestHelper.subscribe(
            socialApi.createNetCallObservable(CreateCommunicationForm(friendId, source = MatchModes.NORMAL, inviteId = inviteId)),
            createObserver<NetCallBean> { bean ->
                setCallState(CallStateKeys.calling, bean)
                ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").navigation()
            }.onError { showCallError(it) }
        )
    }

    /** The called side answers. Does nothing unless a call is waiting to be answered. */
    fun acceptCall() {
        if (callRole != CallStateKeys.called || accepted
            || callState.value != CallStates.STATE_WAIT_ACCEPT
        ) {
            return
        }
        // Set before the request so a second tap or the call screen's auto-accept is ignored.
        accepted = true
        viewModelScope.launch {
            requestForApp({ AcceptVoiceCoroutine(this@PhoneCallViewModel)() }, {
                accepted = false
                showCallError(it)
                onCallFinished()
            })
        }
    }

    /**
     * Ends the call as its state requires: refuse while it waits to be answered, cancel while it
     * rings at the other side (reason Normal or Timeout, CallResultKeys), hang up once connected.
     */
    fun endCall(reason: String = CallResultKeys.normal) {
        when (callState.value) {
            CallStates.STATE_WAIT_ACCEPT -> refuseCall()
            CallStates.STATE_CALLING -> cancelVoice(reason)
            CallStates.STATE_ACCEPT -> hangUpCall()
            else -> onCallFinished()
        }
    }

    fun cancelVoice(reason: String) {
        timeoutDisposable?.dispose()
        viewModelScope.launch {
            requestForApp({ CancelVoiceCoroutine(this@PhoneCallViewModel, reason)() }, {
                CancelVoiceErrorHandler(this@PhoneCallViewModel)(it)
            })
        }
    }

    /** Answers another incoming call with this id as busy. */
    fun busy(netCallId: Long) {
        viewModelScope.launch {
            requestForApp({ BusyCoroutine(this@PhoneCallViewModel, netCallId)() }, {
                BusyErrorHandler()(it)
            })
        }
    }

    fun rejectMatch(reason: String, id: Long) {
        viewModelScope.launch {
            requestForApp({ RejectMatchCoroutine(this@PhoneCallViewModel, reason, id)() })
        }
    }

    /** The fee of an unconfirmed call has been shown; the server stops asking. */
    fun onUnconfirmed() {
        RequestHelper.send(socialApi.markFeeRemind())
    }

    private fun refuseCall() {
        viewModelScope.launch {
            requestForApp({
                socialApi.refuseNetCall(NetcallIdForm(netCallId)).unwrapRoot()
            }, final = {
                // The refusal is logged and the call closed whether or not the server answered.
                addCallLog(PhoneCallLog(CallEndReasonKeys.mineRefuse, getRemoteUserId()))
                onCallFinished()
            })
        }
    }

    private fun hangUpCall() {
        viewModelScope.launch {
            requestForApp({
                // NetcallHangUpForm carries the session only; the server ends the user's current call.
                val bean = socialApi.hangUpNetCall(NetcallHangUpForm()).unwrapRoot()
                addCallLog(
                    PhoneCallLog(
                        CallEndReasonKeys.communicationFinish,
                        getSourceType(),
                        bean.duration,
                        billUserId = bean.billUserId,
                        totalBeans = bean.totalBeans,
                        presentCash = bean.presentCash
                    )
                )
            }, {
                // Without the server's result the local duration is logged, marked failed, so the
                // result can be fetched later by callId.
                addCallLog(
                    PhoneCallLog(
                        CallEndReasonKeys.communicationFinish,
                        getSourceType(),
                        callDuration.value ?: 0L,
                        failed = true,
                        callId = netCallId
                    )
                )
            }, {
                ToastUtils.show("通话结束")
                onCallFinished()
            })
        }
    }

    /** The server accepted the call, or the other side joined a placed call. */
    fun onCallAccepted() {
        if (callState.value == CallStates.STATE_ACCEPT) return
        accepted = true
        timeoutDisposable?.dispose()
        CallSoundManager.stopSound()
        callLinked.value = true
        changeState(CallStates.STATE_ACCEPT)
        startDurationTimer()
        setupRtc()
    }

    /** Closes the call locally: flag, sounds, timers and engine. The state stays CALL_CLOSE. */
    fun onCallFinished() {
        calling = false
        timeoutDisposable?.dispose()
        durationDisposable?.dispose()
        CallSoundManager.stopSound()
        if (rtcHandler != null) {
            releaseRtc()
        }
        accepted = false
        remoteView = null
        maskMode = false
        callLinked.value = false
        balanceRemind.value = null
        mVideoInfo.value = null
        changeState(CallStates.STATE_CLOSE)
    }

    /**
     * Inserts a "PhoneRecord" message into the conversation with the other party. The caller is
     * createUserID (filled in when the log has none); the message is outgoing when that is this
     * user.
     */
    fun addCallLog(log: PhoneCallLog) {
        val other = chatUserData.value ?: return
        if (log.callType.isEmpty()) {
            log.callType = getSourceType()
        }
        if (log.createUserID == 0L) {
            log.createUserID = if (callRole == CallStateKeys.calling) currentUserId else other.userId
        }
        val self = userInfo
        val isOutgoing = log.createUserID == currentUserId
        MessageManager.insertCommonMessage(
            other.userId.toString(),
            if (isOutgoing) currentUserId.toString() else other.userId.toString(),
            TotalUserInfo(if (isOutgoing) self else other, if (isOutgoing) other else self),
            Conversation.ConversationType.PRIVATE,
            "PhoneRecord",
            log,
            !isOutgoing,
            isOutgoing,
            sentTime = log.sentTime
        )
    }

    private fun changeState(state: String) {
        callState.value = state
        stateListener?.invoke(state, netCallData.value)
    }

    private fun startCallingTimeout() {
        timeoutDisposable?.dispose()
        timeoutDisposable = Observable.timer(CALLING_TIMEOUT, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (callState.value == CallStates.STATE_CALLING) {
                    cancelVoice(CallResultKeys.timeout)
                }
            }, { it.printStackTrace() })
    }

    private fun startDurationTimer() {
        durationDisposable?.dispose()
        // Emits 0 at once, then once a second: whole seconds since the call was accepted.
        durationDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callDuration.value = it }, { it.printStackTrace() })
    }

    private fun showCallError(e: Throwable) {
        if (e is ResponseError) {
            if (e.busiCode == 1001 || e.busiCode == 1011) {
                NavigationHelper.handleBusiError(e)
            } else {
                ToastUtils.show(e.busiMessage)
            }
        }
    }

    private fun registerMessage() {
        MessageProcessor.register(this, object : MessageProcessor.BalanceRemindListener {
            override fun onReceive(aiReplyVoiceResult: NetCallBalanceRemindBean) {
                // Only relevant while a call is connected.
                if (callState.value == CallStates.STATE_ACCEPT) {
                    balanceRemind.value = aiReplyVoiceResult
                }
            }
        })
        MessageProcessor.register(this, PhoneFinishMessageProcessor())
        MessageProcessor.register(this, NetCallMatchInviteHandler())
    }

    // ---------------------------------------------------------------- RTC

    private fun setupRtc() {
        // The family voice room shares the engine; it is left for the call and reloaded by the
        // group chat once the call is closed.
        val voiceRoom = ViewModelManager.getFamilyVoiceRoomViewModel()
        if (voiceRoom.inRoom) {
            voiceRoom.leaveRoom()
        }
        val engine = RtcBeautyManager.getRtcEngine()
        if (rtcHandler == null) {
            rtcHandler = RtcEventForwarder(this).also { engine.addHandler(it) }
        }
        if (getSourceType() == CallMediaKinds.VIDEO) {
            engine.enableVideo()
        } else {
            engine.disableVideo()
        }
        engine.setEnableSpeakerphone(getSourceType() == CallMediaKinds.VIDEO || handsFree)
        engine.muteLocalAudioStream(muted)
        val call = netCallData.value ?: return
        if (!joined) {
            joined = engine.joinChannel(call.token, call.channelId, "", currentUserId.toInt()) == 0
        }
    }

    private fun releaseRtc() {
        val engine = RtcBeautyManager.getRtcEngine()
        engine.stopPreview()
        engine.leaveChannel()
        joined = false
        rtcHandler?.let { engine.removeHandler(it) }
        rtcHandler = null
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        // The other side joining a placed call means it answered.
        if (callState.value == CallStates.STATE_CALLING) {
            onCallAccepted()
        }
        mVideoInfo.value = AgoraVideoInfo().also { it.uid = uid }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        logger.info("对方离开频道 uid=$uid reason=$reason")
        if (callState.value == CallStates.STATE_ACCEPT) {
            hangUpCall()
        }
    }

    override fun onConnectionLost() {
        logger.info("通话连接中断")
        if (callState.value == CallStates.STATE_ACCEPT) {
            hangUpCall()
        }
    }

    override fun onError(err: Int) {
        logger.info("RTC 错误 $err")
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats) {
        logger.info("离开通话频道")
    }

    override fun onAudioRouteChanged(routing: Int) {
        // Hands-free makes no sense while a wired or bluetooth headset takes the audio.
        handsFreeEnabled.value = routing != ROUTE_HEADSET && routing != ROUTE_HEADSET_NO_MIC
                && routing != ROUTE_BLUETOOTH
    }
}
