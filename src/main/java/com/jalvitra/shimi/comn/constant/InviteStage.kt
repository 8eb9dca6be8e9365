package com.jalvitra.shimi.comn.constant

/**
 * @description 邀请阶段常量
 */
object InviteStage {

    /**
     * "WaitOpen" ends with "Open", so compare whole strings to tell OPEN from WAIT_OPEN.
     */
    const val OPEN = "Open"

    const val WAIT_ACCEPT = "WaitAccept"

    const val INVITED = "Invited"

    const val WAIT_INVITE = "WaitInvite"

    const val WAIT_OPEN = "WaitOpen"
}
