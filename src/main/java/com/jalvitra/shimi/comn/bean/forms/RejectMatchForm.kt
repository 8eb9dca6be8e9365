/*
 * Holds a reason String, empty by default, and a matchId Long, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class RejectMatchForm(
    var reason: String = "",
    var matchId: Long = 0
) : SessionForm()
