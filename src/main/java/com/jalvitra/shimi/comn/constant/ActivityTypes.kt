/*
 * String identifiers for activity kinds, each matched by exact, case-sensitive value.
 */
package com.jalvitra.shimi.comn.constant

object ActivityTypes {
    const val INVITE = "Invite"
    const val PROGRAM = "Program"
    const val CASH_CHALLENGE = "CashChallenge"
    const val ACTIVITY = "Activity"
    const val FATE = "Fate"
}
