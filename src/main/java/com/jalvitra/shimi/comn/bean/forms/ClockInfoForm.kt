/*
 * A friendId plus an optional key that stays null when unset.
 */
package com.jalvitra.shimi.comn.bean.forms

class ClockInfoForm(
    var friendId: Long = 0,
    var key: String? = null
) : SessionForm()
