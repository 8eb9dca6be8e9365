package com.jalvitra.shimi.comn.constant

/*
* 友盟相关的常量
* */
object UmengConstants {

    /*
    * 友盟渠道
    * */
    const val UMENG_CHANNEL = "UMENG_CHANNEL"
}
