package com.jalvitra.shimi.comn.constant

/**
 *@description: 外联消息类型常量
 */
object LinkTypeConstants {

    /**
     * url跳转类型
     */
    const val urlType = "Url"
}
