/*
 * PK invite status strings in four blank-line groups: One and All; Pking and Waiting; six values
 * from Timeout to Create; and Lose, Draw and Win. Each is a separate, case-sensitive string.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description PK 邀请状态常量
 */
object PkInviteStatus {

    const val ONE = "One"
    const val ALL = "All"

    const val PKING = "Pking"
    const val WAITING = "Waiting"

    const val TIMEOUT = "Timeout"
    const val ACCEPT = "Accept"
    const val CANCEL = "Cancel"
    const val REJECT = "Reject"
    const val EXISTED = "Existed"
    const val CREATE = "Create"

    const val LOSE = "Lose"
    const val DRAW = "Draw"
    const val WIN = "Win"
}
