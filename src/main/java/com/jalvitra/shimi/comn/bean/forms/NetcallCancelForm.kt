/*
 * Cancels by a Long callId, with a reason String that stays empty unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class NetcallCancelForm(
    var callId: Long = 0,
    var reason: String = ""
) : SessionForm()
