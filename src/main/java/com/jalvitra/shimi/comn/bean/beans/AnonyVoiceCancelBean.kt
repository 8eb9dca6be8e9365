/*
 * Serializable cancel payload that names only the inviteUserId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AnonyVoiceCancelBean : Serializable {
    var inviteUserId: Long = 0
}
