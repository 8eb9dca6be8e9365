package com.jalvitra.shimi.comn.constant

/*
* 呼叫类型
* */
object CallTypes {

    /*
    * 语音呼叫
    * */
    const val VOICE = "Voice"

    /*
    * 视频呼叫
    * */
    const val VIDEO = "Video"
}
