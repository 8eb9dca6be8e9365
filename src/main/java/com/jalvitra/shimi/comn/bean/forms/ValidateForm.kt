/*
 * A message String that is empty by default, and a programId that stays null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class ValidateForm(
    var message: String = "",
    var programId: Long? = null
) : SessionForm()
