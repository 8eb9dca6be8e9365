/*
 * Four unlock state strings, compared by exact, case-sensitive value.
 */
package com.jalvitra.shimi.comn.constant

object UnlockStates {
    const val WAIT = "Wait"
    const val UNLOCKED = "Unlocked"
    const val WAIT_COMPLETE = "WaitComplete"
    const val FINISH = "Finish"
}
