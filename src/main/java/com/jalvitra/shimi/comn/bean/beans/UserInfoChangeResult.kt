/*
 * Relationship state for userId. The follow and isFriend fields are strings, and stranger is a
 * boolean.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserInfoChangeResult(
    var userId: Long = 0,
    var follow: String = "",
    var stranger: Boolean = false,
    var isFriend: String = ""
) : Serializable
