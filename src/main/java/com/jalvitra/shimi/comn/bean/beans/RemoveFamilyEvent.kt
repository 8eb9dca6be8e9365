/*
 * Carries the room, target user and leader ids together with a family name.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RemoveFamilyEvent : Serializable {
    var roomId: Long = 0
    var targetUserId: Long = 0
    var leaderId: Long = 0
    var familyName: String = ""
}
