package com.jalvitra.shimi.comn.constant

/*
* 媒体类型
* */
object MediaTypes {

    /*
    * 图片
    * */
    const val PIC = "Pic"

    /*
    * 视频
    * */
    const val VIDEO = "Video"
}
