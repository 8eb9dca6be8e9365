/*
 * Holds id, mobile and an Int appealReason, all passed through the constructor.
 */
package com.jalvitra.shimi.comn.bean.forms

class ReBackAppealForm(
    var id: Long = 0,
    var mobile: String = "",
    var appealReason: Int = 0
) : SessionForm()
