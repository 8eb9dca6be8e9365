package com.jalvitra.shimi.comn.callback

/**
 * 录音完成后发送语音
 */
interface OnAudioSendListener {
    // localPath: 录音文件路径；duration: 时长(秒)
    fun onSend(localPath: String, duration: Int)
}
