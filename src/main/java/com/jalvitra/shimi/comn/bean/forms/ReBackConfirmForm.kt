/*
 * Holds an id plus ba, a nullable String that is null by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class ReBackConfirmForm(
    var id: Long = 0,
    var ba: String? = null
) : SessionForm()
