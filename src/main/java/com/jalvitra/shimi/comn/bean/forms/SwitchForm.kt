/*
 * programId is a Long defaulting to 0, and token and sessionKey are nullable Strings.
 */
package com.jalvitra.shimi.comn.bean.forms

class SwitchForm(
    var token: String? = null,
    var programId: Long = 0,
    var sessionKey: String? = null
) : SessionForm()
