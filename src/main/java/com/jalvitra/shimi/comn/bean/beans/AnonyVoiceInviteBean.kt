/*
 * Serializable invite payload holding inviteUserId, inviteTime and pushContent, all zero or empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AnonyVoiceInviteBean : Serializable {
    var inviteUserId: Long = 0
    var inviteTime: Long = 0
    var pushContent: String = ""
}
