/*
 * Reward currency identifiers: gold, red packet, and flowers type strings.
 */
package com.jalvitra.shimi.comn.constant

object RewardType {
    const val gold = "Gold"// 玫瑰币
    const val redPacket = "RedPacket"// 红包
    const val flowers = "Flowers"//月亮币
}
