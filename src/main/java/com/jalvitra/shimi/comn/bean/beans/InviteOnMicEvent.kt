/*
 * Carries a single Long roomId, which defaults to 0 until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class InviteOnMicEvent : Serializable {
    var roomId: Long = 0
}
