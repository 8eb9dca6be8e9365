/*
 * Runs a voice or video call with an AI robot: creating the call, a record, upload, send and reply
 * loop, a per-second timer, and hang-up with a call-log message. startAiCall asks the server for a
 * call and createAICall stores the callId, type and target user. Once ready has registered the
 * listeners and initRecord has set the IDLE state, the loop runs by itself. IDLE starts the
 * recorder, the finished file goes to OSS, the URL goes to aiService.speak, and the AI reply
 * arrives through MessageProcessor and is played. Playback completion returns to IDLE.
 * finishAICall stops every resource and resetAICall clears the shared state.
 */
package com.jalvitra.shimi.comn.viewmodel

import android.media.MediaPlayer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.AICallInfo
import com.jalvitra.shimi.comn.bean.beans.AIReplyVoiceResult
import com.jalvitra.shimi.comn.bean.beans.NetCallBalanceRemindBean
import com.jalvitra.shimi.comn.bean.forms.AIForm
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.bean.forms.SendAIAudioForm
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.CallSoundManager
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.audio2.MediaPlayerManager
import com.jalvitra.shimi.comn.manager.audio2.PlayerListener
import com.jalvitra.shimi.comn.manager.audio3.AudioRecorder
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.net.services.AiService
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import io.rong.imlib.model.Conversation
import java.io.File
import kotlin.properties.Delegates
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jalvitra.shimi.comn.utils.UserSession

class AICallViewModel : BaseViewModel() {
    private val logger = LogUtils.getLogger(AICallViewModel::class.java.name)
    /**
     * Created on first use, so building the view model makes no network client.
     */
    private val aiService: AiService by lazy { ApiClient.createService(AiService::class.java) }

    companion object {
        const val CHAT_STATE_IDLE = 0
        const val CHAT_STATE_SPEAKING = 1
        const val CHAT_STATE_RECORDED = 2
        const val CHAT_STATE_REPLYING = 3
    }

    /**
     * Lazy, so no player exists until a reply is played or listeners are registered.
     */
    private val audioPlayerManager by lazy {
        MediaPlayerManager(CommonInit.instance.context)
    }
    /**
     * Written only from the chatState observer, and only while callId is non-zero, so the UI never
     * sees the -1 reset value.
     */
    val chatStateData = MutableLiveData<Int>()
    /**
     * Id of the side that started the call. sendSimulateMessage compares it with the session user
     * id to decide the direction of the log message.
     */
    var createUserId = 0L

    val targetUserBean = MutableLiveData<ChatUser>()

    /**
     * Starts at -1 and becomes 0 after resetAICall. It is the id passed to sendAIVoice.
     */
    var targetUserId = -1L

    /**
     * Takes the strings CALL_CALLING, CALL_ACCEPT and CALL_CLOSE as the call is requested, created
     * and closed.
     */
    val currentVoiceState = MutableLiveData<String>()
    /**
     * Only "Voice" plays AI replies in this class. Any other value hands the reply URL to the UI
     * through robotReplyAudio.
     */
    var mCallType: String = "Voice"
    private var mCallUserType: String = "CALLING"
    var callId = 0L
    /**
     * Seconds elapsed, from the interval timer. It is set to null on reset and is used as the
     * fallback duration when hang-up fails.
     */
    val duration = MutableLiveData<Long>()
    val robotReplyAudio = MutableLiveData<String>()

    /**
     * 录音状态
     * 初始化-1，空闲0，录音中1，录音完2，回复播放中3
     */
    var chatState: Int by Delegates.observable(-1) { _, oldValue, newValue ->
        logger.info("recordState newValue=$newValue")
        // Delegates.observable stores newValue before this block runs, so the early returns below
        // still leave chatState changed. Setting IDLE while callId is 0 starts no recording, and a
        // later IDLE assignment then counts as unchanged, so initRecord must follow createAICall.
        if (oldValue == newValue) {
            logger.info("recordState没有变化")
            return@observable
        }
        if(callId == 0L){
            logger.info("通话已经不存在了 不再执行")
            return@observable
        }
        // 录音状态改变
        chatStateData.postValue(newValue)
        // Every return to IDLE starts the recorder again, which is how the conversation loop
        // continues after a reply, an error or an interrupt.
        if (0 == newValue) {
            AudioRecorder.startRecord()
        }
    }

    private val recordCallBack = object : AudioRecorder.RecordListener {
        override fun onSpeakProgress(duration: Long) {
            logger.info("录音onRecord时长=$duration")
        }

        override fun onFirstSpeak(sampleRate: Long) {
            logger.info("录音 onSpeak =$sampleRate")
            chatState = CHAT_STATE_SPEAKING
        }

        override fun onSpeakFinish(file: File?, totalTime: Long?) {
            logger.info("录音finish：${file?.absolutePath} totalTime=$totalTime")
            // A missing file or time goes back to IDLE, which starts recording again, after a
            // toast.
            if (file == null || totalTime == null) {
                chatState = CHAT_STATE_IDLE
                ToastUtils.show("录音出错了，请重试！")
                return
            }
            // Must be stored before the upload starts, because startUploadVoiceFile reads mWavFile
            // with a non-null assertion.
            mWavFile = file
            chatState = CHAT_STATE_RECORDED
            startUploadVoiceFile()
        }

        override fun onStart() {
            logger.info("录音 onStart")
        }

    }
    /**
     * Holds only the most recent finished recording and is replaced on each onSpeakFinish.
     */
    private var mWavFile: File? = null

    fun initRecord() {
        AudioRecorder.init(recordCallBack)
        chatState = CHAT_STATE_IDLE
    }



    /**
     * Cuts off a reply being played and goes to IDLE, which starts a new recording without waiting
     * for onCompletion.
     */
    fun interruptRot() {
        audioPlayerManager.stop()
        chatState = CHAT_STATE_IDLE
    }

    //通话计时器 每秒更新一次通话时长
    private var mVoiceDuration: io.reactivex.rxjava3.disposables.Disposable? = null
    private fun recordCallDuration() {
        // Disposes any earlier timer first, so a second call cannot leave two timers writing
        // duration.
        mVoiceDuration?.dispose()
        mVoiceDuration =
            io.reactivex.rxjava3.core.Observable.interval(0, 1, java.util.concurrent.TimeUnit.SECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The interval emits 0 at once and then 1, 2, 3 each second, so the value
                        // equals whole seconds since the timer started. A direct assignment works
                        // because the values arrive on the main thread.
                        duration.value = it
                    },
                    { error ->
                    }
                )
    }

    /****************************************************聊天过程中事件监听*****************************************************************/
    fun ready() {
        // Without this, AI replies are not played and playback completion never returns the loop
        // to IDLE.
        registerMessageAndEvent()
        log("AI语音聊天准备完成")
    }

    /**
     * 注册播放器和消息监听
     */
    private fun registerMessageAndEvent() {
        audioPlayerManager.setPlayerListener(object : PlayerListener {
            override fun onPosition(position: Int) {
                logger.info("onSeekBarProgress=${position / 1000}")
            }

            override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int) {
                logger.info("onBufferingUpdate mediaPlayer=${mediaPlayer?.hashCode() ?: 0} i=$i")
            }

            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                logger.info("onCompletion mediaPlayer=${mediaPlayer?.hashCode() ?: 0}")
                // The end of a reply's playback re-arms recording through the IDLE state.
                chatState = CHAT_STATE_IDLE
            }

            override fun onError(mediaPlayer: MediaPlayer?, i: Int, i1: Int) {
                logger.info("onError mediaPlayer=${mediaPlayer?.hashCode() ?: 0} what=$i extra=$i1")
            }

            override fun onSeekComplete(mediaPlayer: MediaPlayer?) {
                logger.info("onSeekComplete mediaPlayer=${mediaPlayer?.hashCode() ?: 0} ")
            }
        })

        //接收ai返回的语音消息
        MessageProcessor.register(this, object : MessageProcessor.AIReplyVoiceListener {
            override fun onReceive(aiReplyVoiceResult: AIReplyVoiceResult) {
                logger.info("收到语音消息 $aiReplyVoiceResult")
                // Entering REPLYING here is what ends the RECORDED state set after upload.
                chatState = CHAT_STATE_REPLYING
                if (mCallType == "Voice") {
                    audioPlayerManager.playNet(UrlHelper.resolveUrl(aiReplyVoiceResult.audioUrl))
                }else{
                    //非语音通话时把回复的语音地址交给界面处理
                    robotReplyAudio.value = UrlHelper.resolveUrl(aiReplyVoiceResult.audioUrl)
                }
            }
        })

        //欠费提醒
        MessageProcessor.register(this, object : MessageProcessor.BalanceRemindListener {
            override fun onReceive(aiReplyVoiceResult: NetCallBalanceRemindBean) {
                // Only published here. The UI decides how to react, and resetAICall clears the
                // value.
                notEnoughData.value=aiReplyVoiceResult
            }
        })
    }

    /**********************************************AI语音通话*******************************************************************/
    val sendAIVoiceResult = MutableLiveData<ReactiveData<VoidResult>>()

    val mAICallInfo = MutableLiveData<AICallInfo>()
    val notEnoughData = MutableLiveData<NetCallBalanceRemindBean>()

    fun requestHangupAIVoice() {
        // Guards against hanging up after resetAICall has set callId to 0.
        if (callId == 0L) {
            logger.info("没有有效的通话Id")
            return
        }
        viewModelScope.launch {
            requestForViewModel({
                // On success, the call log uses the server's duration and billing fields.
                val bean = aiService.hangUp(NetcallIdForm(callId)).unwrapRoot()
                sendSimulateMessage(
                    PhoneCallLog(
                        "CONMMUNICATION_FINISH",
                        mCallType,
                        bean.duration,
                        billUserId = bean.billUserId,
                        totalBeans = bean.totalBeans,
                        presentCash = bean.presentCash
                    )
                )
            }, {
                // On failure, the log is still written, using the local timer value (0 if null)
                // with failed set and the callId attached.
                sendSimulateMessage(
                    PhoneCallLog(
                        "CONMMUNICATION_FINISH",
                        mCallType,
                        duration.value ?: 0L,
                        totalBeans = 0L,
                        failed = true,
                        callId = callId
                    )
                )
            }, {
                // This third block tears the call down through finishAICall after one of the
                // blocks above has written the log.
                ToastUtils.show("通话结束")
                finishAICall()
            })
        }

    }

    fun sendSimulateMessage(bean: PhoneCallLog) {
        // Nothing is inserted without a target user, so this must run before resetAICall posts
        // null to targetUserBean.
        val localChatUser = targetUserBean.value ?: return
        bean.createUserID = createUserId
        val senderId = UserSession.getUserId()
        val targetId = localChatUser.userId.toString()
        val otherParty: String
        val isOutgoing: Boolean
        // For example, with createUserId 100 and session id 100 the entry is outgoing: sender is
        // the session user, receiver is the target, and otherParty is "100". With any other
        // createUserId, otherParty is the target's id and the roles swap.
        if (createUserId == UserSession.getUserId()) {
            otherParty = senderId.toString()
            isOutgoing = true

        } else {
            otherParty = localChatUser.userId.toString()
            isOutgoing = false
        }

        // The entry always goes into the private conversation keyed by the target user's id, with
        // the "PhoneRecord" type.
        MessageManager.insertCommonMessage(
            targetId,
            otherParty,
            TotalUserInfo().apply {
                sender = if (isOutgoing) mineUserBean else localChatUser
                receiver = if (isOutgoing) localChatUser else mineUserBean
            },
            Conversation.ConversationType.PRIVATE,
            "PhoneRecord",
            bean,
            !isOutgoing,
            isOutgoing,
            sentTime = bean.sentTime
        )
    }


    private val mineUserBean: ChatUser
        get() {
            // Built again from UserSession on each read. The ChatUser fields not taken from the
            // session are null, 0 or false.
            val headPic = UserSession.getHeadPic()
            val userId = UserSession.getUserId()
            val currentNickName = UserSession.getNickname()
            val sex = UserSession.getSex()
            val userType = UserSession.getUserType()
            return ChatUser(userId, currentNickName, headPic, null, sex,null,null,null,null,0,0,null,null,false,0,0,null,0,0,false,null, userType)
        }

    //发起语音通话
    fun startAiCall(robotId: Long, callType: String = "Voice") {
        // The call activity opens only after createAICall has run on success. A failure opens
        // nothing.
        requestCreateAICall(robotId, callType) {
            ARouter.getInstance().build("/AGORA/activity/AIAudioCallActivity").navigation()
        }
    }

    fun startAiVideoCall(robotId: Long, baseDir: String, modelDir: String) {
    }

    private fun requestCreateAICall(robotId: Long, callType: String = "Voice", callback: (() -> Unit)? = null) {
        // Posted before the request, so the UI shows calling while the request is pending.
        currentVoiceState.postValue("CALL_CALLING")
        viewModelScope.launch {
            requestForViewModel({
                val aiCallInfo = aiService.createCall(AIForm(robotId)).unwrapRoot()
                // The server result is overwritten with the requested type, because mCallType is
                // copied from it and decides how replies are handled.
                aiCallInfo.callType = callType
                createAICall(aiCallInfo)
                callback?.invoke()
            }, {
                currentVoiceState.postValue("CALL_CLOSE")
                if (it is ResponseError) {
                    // Codes 1001, 1005, 1011 and 1401 get their own reaction. Other failures show
                    // a general message.
                    when (it.busiCode) {
                        1001 -> {
                            NavigationHelper.handleBusiError(it)
                        }

                        1005 -> {
                            // The real-name dialog is shown only when the current activity is a
                            // FragmentActivity. Otherwise code 1005 gives no feedback. The wording
                            // picks video text only for "Video".
                            val activity = CommonInit.instance.currentActivity
                            if (activity != null && activity is FragmentActivity) {
                                val string = if (callType == "Video") "视频" else "音频"
                                CommonDialogFragment.newInstance(
                                        content = "为保证通话质量，完成实名认证再拨打${string}电话，交友更放心",
                                        confirmText = "立即认证",
                                        cancelText = "取消",
                                        imageRes = R.mipmap.bg_dialog_real_name,
                                        actions = CommonDialogFragment.DialogActionPair(onConfirm = {
                                            ARouter.getInstance().
                                            build("/realname/activity/RealNameActivity").navigation()
                                        })
                                    ).showDialog(activity, "CommonDialogFragment")
                            }

                        }

                        1011 -> NavigationHelper.handleBusiError(it)
                        1401 -> ToastUtils.show("亲密等级达到lv3才能语音通话哦")
                        else -> ToastUtils.show("通话发起失败，请稍后重试")
                    }
                } else {
                    ToastUtils.show("通话发起失败，请稍后重试")
                }
            })
        }
    }

    private fun createAICall(info: AICallInfo) {
        mAICallInfo.postValue(info)
        // Setting callId here enables the chatState observer, since it ignores every change while
        // callId is 0.
        callId = info.callId
        mCallType = info.callType
        PhoneCallViewModel.setInCall(true)
        // A non-zero caller id makes this side "CALLED", with the caller as target and creator.
        // Otherwise this side is the caller, targeting the receiver, and the session user is the
        // creator.
        if (info.callerInfo.userId != 0L) {
            mCallUserType = "CALLED"
            targetUserBean.value = info.callerInfo
            createUserId = info.callerInfo.userId
            targetUserId = info.callerInfo.userId
        } else {
            mCallUserType = "CALLING"
            targetUserBean.value = info.receiverInfo
            createUserId = UserSession.getUserId()
            targetUserId = info.receiverInfo.userId
        }
        currentVoiceState.postValue("CALL_ACCEPT")
        // The timer starts only after the call exists, so duration counts from acceptance.
        recordCallDuration()
    }

    /**
     * 结束AI通话：停止提示音、计时、播放和录音，并重置通话状态
     * */
    fun finishAICall() {
        PhoneCallViewModel.setInCall(false)
        currentVoiceState.postValue("CALL_CLOSE")
        CallSoundManager.stopRing()
        CallSoundManager.stopVibration()
        viewModelScope.launch{
            // The sound release waits one second on viewModelScope. The delay is cancellable, so
            // the release is skipped if the scope is cancelled first.
            delay(1000)
            CallSoundManager.release()
        }
        mVoiceDuration?.dispose()
        audioPlayerManager.stop()
        AudioRecorder.release()
        resetAICall()
    }

    private fun resetAICall() {
        // callId is cleared before chatState is set to -1, so the observer returns early. No state
        // is posted and no recording starts, yet -1 is stored, so the next IDLE counts as a
        // change.
        callId=0
        mAICallInfo.postValue(null)
        notEnoughData.postValue(null)
        this.duration.postValue(null)
        targetUserBean.postValue(null)
        targetUserId=0L
        createUserId=0L
        chatState = -1
    }

    /**
     * 上传音频
     */
    private fun startUploadVoiceFile() {
        //这里开启语音上传
        OssUploader.upload(
            mWavFile!!.absolutePath,
            "user/voice",
            object : OssUploader.UploadCallback {
                override fun onProgress(totalSize: Long, progress: Long) {}

                override fun onResult(code: Int, retOrErrMsg: String?) {
                    // Only code 1 with a non-null result counts as success. That result string is
                    // sent as the audio address, with targetUserId in the robotId slot.
                    if (code == 1 && retOrErrMsg!=null) {
                        log("音频上传oss成功结果的：$retOrErrMsg")
                        sendAIVoice(targetUserId, retOrErrMsg)
                    } else {
                        log("上传失败，请稍后重试")
                        // A failed upload drops the recording and goes back to IDLE, which starts
                        // recording again.
                        chatState = CHAT_STATE_IDLE
                    }
                }
            })
    }

    /**
     * 发送AI音频消息
     */
    private fun sendAIVoice(robotId: Long, sendAudio: String) {
        viewModelScope.launch {
            requestForViewModel({
                // On success the state stays RECORDED until the AI reply arrives through the
                // MessageProcessor listener.
                sendAIVoiceResult.value = aiService.speak(SendAIAudioForm(robotId, callId, sendAudio)).unwrapRoot().toSuccessData()
            }, {
                sendAIVoiceResult.value = it.toErrorData()
                // A failed send goes back to IDLE, so the user can speak again.
                chatState = CHAT_STATE_IDLE
            })
        }
    }
}
