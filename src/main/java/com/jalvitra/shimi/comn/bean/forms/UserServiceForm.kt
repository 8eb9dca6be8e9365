/*
 * Serializable holder of seven mutable fields; each argument left out defaults to an empty string
 * or -1.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class UserServiceForm (
    var serviceCode: String="",
    var programId: Long=-1,
    var userId: Long=-1,
    var nickname: String="",
    var targetuserId: Long=-1,
    var seconds: Int=-1,
    var reason: String=""
) : Serializable
