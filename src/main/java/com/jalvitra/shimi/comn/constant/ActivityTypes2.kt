/*
 * String keys for activity kinds. The values mix case: WEEK is lowercase while the others start
 * with a capital, so they must be matched exactly.
 */
package com.jalvitra.shimi.comn.constant

object ActivityTypes2 {
    /**
     * 活动-每周排行榜
     */
    const val WEEK = "week"

    /**
     * 活动-红包雨
     */
    const val RED_PACKET = "RedPacket"

    const val HOT_RANGE = "HotRange"

    const val RESCUE = "Rescue"

    /**
     * 活动-常驻话题
     */
    const val HEADLINE = "Headline"

    /**
     * 活动-抽奖
     */
    const val DRAW_ACT = "DrawAct"
}
