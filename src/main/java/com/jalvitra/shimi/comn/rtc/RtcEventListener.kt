/*
 * Declares the call events an RTC client can receive, with parameter types taken from the event
 * handler of the Agora rtc2 SDK, such as RtcStats, AudioVolumeInfo and LastmileProbeResult. An
 * implementer gets user join and leave, connection loss, errors and channel leave. It can also
 * take video, audio, network, token, statistics and snapshot events.
 */
package com.jalvitra.shimi.comn.rtc

import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Five members have no body and must be implemented: onUserJoined, onUserOffline,
 * onConnectionLost, onError and onLeaveChannel. Every other member has an empty default body, so
 * an implementer overrides only the events it handles, and the rest are ignored.
 */
interface RtcEventListener {

    /**
     * 首个远端视频帧回调
     * @param uid 远端用户id
     */
    fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {}

    /**
     * 远端用户加入
     * @param uid 远端用户id
     */
    fun onUserJoined(uid: Int, elapsed: Int)

    /**
     * 远端用户离开
     * @param uid 远端用户id
     */
    fun onUserOffline(uid: Int, reason: Int)

    /**
     * 视频尺寸改变回调
     * @param uid 用户id
     */
    fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {}

    /**
     *  远端视频状态改变回调 (状态改变的远端用户)
     */
    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    /**
     * 加入频道回调
     */
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}

    /**
     * 远端音频状态改变回调
     */
    fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int) {}

    /**
     * 混音状态发生改变
     */
    fun onAudioMixingStateChanged(state: Int, errorCode: Int) {}

    /**
     * 音频路由改变
     */
    fun onAudioRouteChanged(routing: Int) {}

    /**
     * 音量与说话人回调
     */
    fun onAudioVolumeIndication(
        audioVolumeInfos: Array<IRtcEngineEventHandler.AudioVolumeInfo>,
        totalVolume: Int
    ) {
    }

    /**
     * SDK 与服务器连接中断回调
     */
    fun onConnectionLost()

    /**
     * 网络连接状态改变的回调
     */
    fun onConnectionStateChanged(state: Int, reason: Int) {}

    /**
     * 错误回调
     */
    fun onError(err: Int)

    /**
     * 本地视频首帧回调
     */
    fun onFirstLocalVideoFrame(
        source: Constants.VideoSourceType,
        width: Int,
        height: Int,
        elapsed: Int
    ) {
    }

    /**
     * 最后一公里探测结果回调
     */
    fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult) {}

    /**
     * 最后一公里质量报告回调
     */
    fun onLastmileQuality(quality: Int) {}

    /**
     * 离开频道
     */
    fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats)

    /**
     * 远端音频统计
     */
    fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats) {}

    /**
     * 远端视频统计
     */
    fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats) {}

    /**
     * token过期
     */
    fun onRequestToken() {}

    /**
     * 通话统计报告
     */
    fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats) {}

    /**
     * 截图回调
     */
    fun onSnapshotTaken(uid: Int, filePath: String?, width: Int, height: Int, errCode: Int) {}

    /**
     * token 有效时间回调
     */
    fun onTokenPrivilegeWillExpire(token: String) {}

    /**
     * 本地视频统计报告
     */
    fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats) {}
}
