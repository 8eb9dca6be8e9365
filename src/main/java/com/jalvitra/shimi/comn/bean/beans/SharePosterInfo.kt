/*
 * Holds an invite code with a nullable list of SharePoster entries.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SharePosterInfo : Serializable {
    var inviteCode: String = ""
    var posterList: MutableList<SharePoster>? = null
}
