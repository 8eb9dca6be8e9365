package com.jalvitra.shimi.comn.viewmodel

import android.os.Handler
import android.os.Looper
import com.jalvitra.shimi.comn.rtc.RtcEventListener
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Engine handler that hands the events a view model needs to its RtcEventListener. The engine
 * calls back on its own thread; every event is re-posted to the main thread, so the listener may
 * set LiveData values directly.
 */
internal class RtcEventForwarder(private val listener: RtcEventListener) : IRtcEngineEventHandler() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        post { listener.onJoinChannelSuccess(channel ?: "", uid, elapsed) }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        post { listener.onUserJoined(uid, elapsed) }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        post { listener.onUserOffline(uid, reason) }
    }

    override fun onConnectionLost() {
        post { listener.onConnectionLost() }
    }

    override fun onError(err: Int) {
        post { listener.onError(err) }
    }

    override fun onAudioRouteChanged(routing: Int) {
        post { listener.onAudioRouteChanged(routing) }
    }

    override fun onAudioMixingStateChanged(state: Int, reasonCode: Int) {
        post { listener.onAudioMixingStateChanged(state, reasonCode) }
    }

    override fun onAudioVolumeIndication(
        speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
        totalVolume: Int
    ) {
        val infos = speakers ?: return
        post { listener.onAudioVolumeIndication(infos, totalVolume) }
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
        post { listener.onTokenPrivilegeWillExpire(token ?: "") }
    }

    override fun onRequestToken() {
        post { listener.onRequestToken() }
    }
}
