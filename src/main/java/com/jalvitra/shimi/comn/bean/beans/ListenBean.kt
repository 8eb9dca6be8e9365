package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ListenBean(
    var audioId: Int = 0,
    var audioCoverUrl: String = "",
    var play: Boolean = false
) : Serializable {
    // PlayAudioManager writes the flag as isPlay; the setter is renamed to avoid clashing with setPlay.
    var isPlay: Boolean
        get() = play
        @JvmName("setIsPlay")
        set(value) {
            play = value
        }
}
