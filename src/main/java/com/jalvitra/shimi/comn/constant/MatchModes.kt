package com.jalvitra.shimi.comn.constant

/*
* 匹配模式
* */
object MatchModes {

    //普通匹配
    const val NORMAL = "Normal"

    //视频匹配
    const val VIDEO_MATCH = "VideoMatch"
}
