package com.jalvitra.shimi.comn.bean.events

/**
 * 家族已解散；roomId 为家族 id
 */
class DisbandFamilyEvent(
    val roomId: Long
)
