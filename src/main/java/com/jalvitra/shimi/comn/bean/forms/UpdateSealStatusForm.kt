/*
 * Holds a Long sealUserId and show and type Strings, all 0 or empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class UpdateSealStatusForm(
    var sealUserId: Long = 0,
    var show: String = "",
    var type: String = ""
) : SessionForm()
