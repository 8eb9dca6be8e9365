package com.jalvitra.shimi.comn.constant

/**
 *@description: 礼物页面对应常量
 */
object GiftPageConstants {

    /**
     * 礼物墙
     */
    const val giftWall = "GiftWall"

    /**
     * 礼物组
     */
    const val giftGroup = "GiftGroup"
}
