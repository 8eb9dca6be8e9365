package com.jalvitra.shimi.comn.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FamilyInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyLiveInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.FamilyOffMicInfo
import com.jalvitra.shimi.comn.bean.beans.InviteOnMicEvent
import com.jalvitra.shimi.comn.bean.table.LocalMusic
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.database.HuanQueDatabase
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.recording.RtcBeautyManager
import com.jalvitra.shimi.comn.rtc.RtcEventListener
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 家族语音房，全局唯一实例（ViewModelManager.getFamilyVoiceRoomViewModel()）。
 *
 * Holds the seats of the family's voice room (index = micNo; userId 0 is an empty seat), this
 * user's mic state and the background music, which is mixed into this user's audio by the RTC
 * engine. The room's channel is the family id; the engine is joined as audience and switched to
 * broadcaster while this user holds a seat.
 */
class FamilyVoiceRoomViewModel : BaseViewModel(), RtcEventListener {

    companion object {
        // Music play modes: list loop, single loop, random.
        const val PLAY_MODE_LIST = 0
        const val PLAY_MODE_SINGLE = 1
        const val PLAY_MODE_RANDOM = 2

        // Engine audio mixing states and the reason for the end of all loops.
        private const val MIXING_PLAYING = 710
        private const val MIXING_PAUSED = 711
        private const val MIXING_STOPPED = 713
        private const val MIXING_FAILED = 714
        private const val MIXING_ALL_LOOPS_COMPLETED = 723

        // Volume above which a seat counts as speaking.
        private const val SPEAK_VOLUME = 10
    }

    private val logger = LogUtils.getLogger("FamilyVoiceRoomViewModel")

    val socialApi: SocialApi by lazy { ApiClient.createService(SocialApi::class.java) }

    // The family whose room this is; also the RTC channel name.
    var familyId = 0L
    var familyInfo: FamilyInfo? = null

    // RTC token for the current role, from entering the family, starting the room or a seat change.
    var authToken = ""

    // The room is open and this user is in it.
    var inRoom = false

    // A room start or a seat query is in flight.
    var loading = false
    var isOnMic = false
    var isMicMuted = false

    private var rtcHandler: RtcEventForwarder? = null
    private var rtcJoined = false

    private val micUsers = ArrayList<FamilyMember>()

    val liveInfo: MutableLiveData<FamilyLiveInfo> by lazy(FamilyLiveInfoLiveDataFactory)
    val liveInfoLiveData by lazy(FamilyLiveStartInfoLiveDataFactory)
    val createVoiceRoomResult = MutableLiveData<ReactiveData<Any?>>()
    val closeLiveData = MutableLiveData<ReactiveData<VoidResult>>()
    val voidResult = MutableLiveData<ReactiveData<VoidResult>>()
    val onMicLiveData by lazy(LiveDataFactory)
    val offMicInfoLiveData = MutableLiveData<ReactiveData<FamilyOffMicInfo>>()

    // Seat to redraw, -1 for all seats; the page sets it back to null once handled.
    val micRefreshPosition: MutableLiveData<Int> by lazy(IntLiveDataSupplier)

    // False while the other seats are muted for this user.
    val othersAudioEnabled: MutableLiveData<Boolean> by lazy(SwitchLiveDataSupplier)

    // A user took (true) or left (false) a seat, for the strip of users under the seats.
    val underMicChange by lazy(FamilyMemberPairLiveDataFactory)

    private val musicList = MutableLiveData<List<LocalMusic>>()
    private val mCurrentMusic: MutableLiveData<LocalMusic> by lazy(LocalMusicLiveDataFactory)
    private val playingState = MutableLiveData<Boolean>()
    private val totalDuration = MutableLiveData<Int>()
    private val currentPosition = MutableLiveData<Int>()
    private var playMode = PLAY_MODE_LIST
    private var volume = 100
    private var pureMusicMode = false
    private var positionDisposable: Disposable? = null

    // ---------------------------------------------------------------- 语音房

    fun getMicUsers(): MutableList<FamilyMember> = micUsers

    /** Whether the seats still have to be loaded for the current family. */
    fun shouldLoadLiveInfo(): Boolean = !loading && (liveInfo.value == null || !inRoom)

    fun loadLiveInfo() {
        loading = true
        viewModelScope.launch {
            requestForViewModel({ QueryLiveInfoRequest() }, { QueryLiveInfoError(it) }, {
                loading = false
            })
        }
    }

    /** Opens the room at once with the family name as title and the server's seat count. */
    fun openVoiceRoom() {
        createVoiceRoom(familyInfo?.familyName ?: "", "", 0)
    }

    fun createVoiceRoom(roomTitle: String, roomNotice: String, micCount: Int) {
        loading = true
        viewModelScope.launch {
            requestForViewModel({
                CreateLiveRoomAction(this@FamilyVoiceRoomViewModel, roomTitle, roomNotice, micCount)()
                loadLiveInfo()
            }, {
                CreateLiveRoomErrorHandler(this@FamilyVoiceRoomViewModel)(it)
                // The create dialog waits for a result to enable its button again.
                createVoiceRoomResult.value = it.toErrorData()
                loading = false
                showError(it)
            })
        }
    }

    fun closeVoiceRoom() {
        viewModelScope.launch {
            requestForViewModel({
                CloseVoiceRoomAction(this@FamilyVoiceRoomViewModel)()
                resetRoom()
            }, { CloseVoiceRoomErrorHandler(this@FamilyVoiceRoomViewModel)(it) })
        }
    }

    /**
     * Takes a seat; a null micNo lets the server choose one. qrToken is passed through to the
     * seat request ("Active" when the user picks a seat).
     */
    fun takeMic(micNo: Int?, qrToken: String? = null) {
        if (isOnMic) {
            ToastUtils.show("当前已在麦上")
            return
        }
        viewModelScope.launch {
            requestForViewModel({
                OnMicRequest(micNo, qrToken)
                underMicChange.value = Pair(true, FamilyMember(userId = UserSession.getUserId()))
                refreshMicUsers()
            }, {
                OnMicError(it)
                showError(it)
            })
        }
    }

    /** Takes the seat this user was invited to; the server picks it. */
    fun acceptInvite(data: InviteOnMicEvent) {
        if (data.roomId != familyId || isOnMic) return
        takeMic(null)
    }

    /** Leaves this user's seat; the seat menu passes its micNo (the seat index). */
    fun offMic(micNo: Int? = null) {
        val index = micNo ?: micUsers.indexOfFirst { it.userId == UserSession.getUserId() }
        val self = micUsers.getOrNull(index)
        stopMusic()
        viewModelScope.launch {
            requestForViewModel({
                OffMicRequest(if (index >= 0) index else null)
                if (self != null) {
                    underMicChange.value = Pair(false, self)
                }
            }, {
                OffMicError(it)
                showError(it)
            })
        }
    }

    fun openMic() {
        applyMicMute(false)
    }

    fun closeMic() {
        applyMicMute(true)
    }

    private fun applyMicMute(mute: Boolean) {
        isMicMuted = mute
        syncRtcState()
        val index = micUsers.indexOfFirst { it.userId == UserSession.getUserId() }
        if (index >= 0) {
            micUsers[index].mute = mute
            micRefreshPosition.value = index
        }
        viewModelScope.launch {
            requestForViewModel({ RequestMarkMuteAction(mute, this@FamilyVoiceRoomViewModel)() })
        }
    }

    /** Locks an open seat or opens a locked one. */
    fun switchSeatLock(position: Int) {
        val seat = micUsers.getOrNull(position) ?: return
        viewModelScope.launch {
            requestForViewModel({
                if (seat.lock) {
                    UnlockMicAction(this@FamilyVoiceRoomViewModel, position)()
                } else {
                    LockMicAction(this@FamilyVoiceRoomViewModel, position)()
                }
                seat.lock = !seat.lock
                micRefreshPosition.value = position
            }, { showError(it) })
        }
    }

    fun kickMic(targetId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                KickMicAction(this@FamilyVoiceRoomViewModel, targetId)()
                refreshMicUsers()
            }, { KickMicErrorHandler(this@FamilyVoiceRoomViewModel)(it) })
        }
    }

    fun inviteOnMic(friendId: Long) {
        viewModelScope.launch {
            requestForViewModel({ InviteMicAction(this@FamilyVoiceRoomViewModel, friendId)() }, {
                showError(it)
            })
        }
    }

    /** Mutes the other seats for this user only. */
    fun muteOthers() {
        othersAudioEnabled.value = false
        syncRtcState()
    }

    fun unmuteOthers() {
        othersAudioEnabled.value = true
        syncRtcState()
    }

    /** Leaves the room: the seat on the server, the music and the channel. */
    fun leaveRoom() {
        if (isOnMic) {
            // Without a seat number the request only frees the seat; token and seats stay as
            // they are, since the room is being left anyway.
            viewModelScope.launch {
                requestForViewModel({ OffMicRequest(null) }, { OffMicError(it) })
            }
        }
        resetRoom()
    }

    /** The group chat page is gone; nothing of its family is kept. */
    fun onPageDestroy() {
        leaveRoom()
        familyInfo = null
        familyId = 0L
        authToken = ""
    }

    /** Seats were loaded: joins the channel if needed and takes this user's state from them. */
    internal fun refreshLiveInfo() {
        val self = micUsers.firstOrNull { it.userId == UserSession.getUserId() }
        isOnMic = self != null
        isMicMuted = self?.mute ?: false
        inRoom = true
        joinChannel()
        syncRtcState()
    }

    /** Reloads the seats after a seat change, unless the room was left meanwhile. */
    internal fun refreshMicUsers() {
        if (inRoom) {
            loadLiveInfo()
        }
    }

    /** Applies role, own mic and the others' audio to the engine. */
    internal fun syncRtcState() {
        if (!rtcJoined) return
        val engine = RtcBeautyManager.getRtcEngine()
        engine.setClientRole(
            if (isOnMic) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE
        )
        engine.muteLocalAudioStream(!isOnMic || isMicMuted)
        engine.muteAllRemoteAudioStreams(othersAudioEnabled.value == false)
        if (!isOnMic) {
            stopMusic()
        }
    }

    private fun joinChannel() {
        if (rtcJoined || familyId <= 0L) return
        val engine = RtcBeautyManager.getRtcEngine()
        rtcHandler = RtcEventForwarder(this).also { engine.addHandler(it) }
        engine.disableVideo()
        engine.setClientRole(
            if (isOnMic) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE
        )
        engine.enableAudioVolumeIndication(500, 3, false)
        engine.joinChannel(authToken, familyId.toString(), "", UserSession.getUserId().toInt())
        rtcJoined = true
    }

    private fun leaveChannel() {
        if (!rtcJoined) return
        val engine = RtcBeautyManager.getRtcEngine()
        engine.leaveChannel()
        rtcHandler?.let { engine.removeHandler(it) }
        rtcHandler = null
        rtcJoined = false
    }

    private fun resetRoom() {
        stopMusic()
        mCurrentMusic.value = null
        leaveChannel()
        inRoom = false
        isOnMic = false
        isMicMuted = false
        micUsers.clear()
        othersAudioEnabled.value = null
        liveInfo.value = null
        micRefreshPosition.value = -1
    }

    private fun showError(e: Throwable) {
        if (e is ResponseError) {
            ToastUtils.show(e.busiMessage)
        }
    }

    // ---------------------------------------------------------------- 背景音乐

    /** The imported songs; each call reloads them from the database. */
    fun getMusicList(): LiveData<List<LocalMusic>> {
        loadMusicList()
        return musicList
    }

    fun getCurrentMusic(): MutableLiveData<LocalMusic> = mCurrentMusic

    fun getPlayingState(): LiveData<Boolean> = playingState

    fun musicPlaying(): LiveData<Boolean> = playingState

    /** Length of the current song in ms. */
    fun getTotalDuration(): LiveData<Int> = totalDuration

    /** Play position in ms. */
    fun getCurrentPosition(): LiveData<Int> = currentPosition

    fun getPlayMode(): Int = playMode

    /** Moves to the next play mode and returns it. */
    fun switchPlayMode(): Int {
        playMode = (playMode + 1) % 3
        return playMode
    }

    /** Music volume, 0–100. */
    fun getVolume(): Int = volume

    fun setVolume(volume: Int) {
        this.volume = volume
        if (rtcJoined) {
            RtcBeautyManager.getRtcEngine().adjustAudioMixingVolume(volume)
        }
    }

    fun isPureMusicMode(): Boolean = pureMusicMode

    /** In pure music mode only the music is sent, not the voice. Returns the new mode. */
    fun togglePureMusicMode(): Boolean {
        pureMusicMode = !pureMusicMode
        if (rtcJoined) {
            RtcBeautyManager.getRtcEngine().adjustRecordingSignalVolume(if (pureMusicMode) 0 else 100)
        }
        return pureMusicMode
    }

    /** Opens the music list of the room. */
    fun openMusic() {
        val activity = CommonInit.instance.currentActivity ?: return
        val intent = Intent().setClassName(
            activity, "com.jalvitra.shimi.core.ui.message.activity.SelectMusicActivity"
        )
        intent.putExtra(IntentParamKey.ID.name, familyId)
        activity.startActivity(intent)
    }

    /** Music is sent with this user's audio, so it plays only while on a seat. */
    fun playMusic(music: LocalMusic) {
        if (!isOnMic || !rtcJoined) {
            ToastUtils.show("上麦后才能播放音乐")
            return
        }
        val engine = RtcBeautyManager.getRtcEngine()
        engine.stopAudioMixing()
        mCurrentMusic.value = music
        currentPosition.value = 0
        engine.startAudioMixing(music.path, false, 1)
        engine.adjustAudioMixingVolume(volume)
        viewModelScope.launch {
            requestForViewModel({ MarkMusicAction(this@FamilyVoiceRoomViewModel, music.path)() })
        }
    }

    fun togglePlay() {
        val music = mCurrentMusic.value
        if (music == null) {
            musicList.value?.firstOrNull()?.let { playMusic(it) }
            return
        }
        if (!rtcJoined) return
        val engine = RtcBeautyManager.getRtcEngine()
        when {
            playingState.value == true -> engine.pauseAudioMixing()
            (currentPosition.value ?: 0) > 0 -> engine.resumeAudioMixing()
            else -> playMusic(music)
        }
    }

    /**
     * Plays the next (or previous) song. auto is true when a song ended by itself; then single
     * loop plays the same song again. Random mode ignores next.
     */
    fun switchMusic(auto: Boolean, next: Boolean) {
        val list = musicList.value ?: return
        if (list.isEmpty()) return
        val index = list.indexOfFirst { it.path == mCurrentMusic.value?.path }
        val target = when {
            auto && playMode == PLAY_MODE_SINGLE && index >= 0 -> index
            playMode == PLAY_MODE_RANDOM -> Random.nextInt(list.size)
            next -> (index + 1) % list.size
            else -> if (index <= 0) list.size - 1 else index - 1
        }
        playMusic(list[target])
    }

    fun seekTo(position: Int) {
        if (!rtcJoined) return
        RtcBeautyManager.getRtcEngine().setAudioMixingPosition(position)
        currentPosition.value = position
    }

    fun addMusic(musics: ArrayList<LocalMusic>) {
        viewModelScope.launch {
            requestForViewModel({
                withContext(Dispatchers.IO) { AddMusicsAction(musics)() }
                loadMusicList()
            })
        }
    }

    fun removeMusic(music: LocalMusic) {
        viewModelScope.launch {
            requestForViewModel({
                withContext(Dispatchers.IO) { DeleteMusicAction(music)() }
                loadMusicList()
            })
        }
    }

    private fun loadMusicList() {
        viewModelScope.launch {
            requestForViewModel({
                musicList.value = withContext(Dispatchers.IO) {
                    HuanQueDatabase.getInstance().localMusicDao().queryAllLocalMusic()
                }
            })
        }
    }

    private fun stopMusic() {
        positionDisposable?.dispose()
        if (rtcJoined && mCurrentMusic.value != null) {
            RtcBeautyManager.getRtcEngine().stopAudioMixing()
        }
        playingState.value = false
        currentPosition.value = null
    }

    private fun startPositionTicker() {
        positionDisposable?.dispose()
        positionDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (rtcJoined) {
                    currentPosition.value = RtcBeautyManager.getRtcEngine().getAudioMixingCurrentPosition()
                }
            }, { it.printStackTrace() })
    }

    // ---------------------------------------------------------------- RTC 回调

    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
        when (state) {
            MIXING_PLAYING -> {
                playingState.value = true
                totalDuration.value = RtcBeautyManager.getRtcEngine().getAudioMixingDuration()
                startPositionTicker()
            }

            MIXING_PAUSED -> {
                positionDisposable?.dispose()
                playingState.value = false
            }

            MIXING_STOPPED -> {
                positionDisposable?.dispose()
                playingState.value = false
                if (errorCode == MIXING_ALL_LOOPS_COMPLETED) {
                    switchMusic(auto = true, next = true)
                }
            }

            MIXING_FAILED -> {
                positionDisposable?.dispose()
                playingState.value = false
                ToastUtils.show("音乐播放失败")
            }
        }
    }

    override fun onAudioVolumeIndication(
        audioVolumeInfos: Array<IRtcEngineEventHandler.AudioVolumeInfo>,
        totalVolume: Int
    ) {
        // uid 0 is this user. This user's volume and the others' come in separate calls; each
        // call updates only its own seats, and those not reported are silent.
        val selfId = UserSession.getUserId()
        val local = audioVolumeInfos.any { it.uid == 0 }
        val speaking = HashSet<Long>()
        audioVolumeInfos.forEach {
            if (it.volume > SPEAK_VOLUME) {
                speaking.add(if (it.uid == 0) selfId else it.uid.toLong())
            }
        }
        micUsers.forEachIndexed { index, member ->
            if (member.userId == 0L || (member.userId == selfId) != local) return@forEachIndexed
            val speak = member.userId in speaking
            if (member.speak != speak) {
                member.speak = speak
                micRefreshPosition.value = index
            }
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        logger.info("用户进入语音房 uid=$uid")
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        logger.info("用户离开语音房 uid=$uid reason=$reason")
    }

    override fun onConnectionLost() {
        logger.info("语音房连接中断")
    }

    override fun onError(err: Int) {
        logger.info("语音房 RTC 错误 $err")
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats) {
        logger.info("离开语音房频道")
    }
}
