/*
 * A Long callId paired with a pic string.
 */
package com.jalvitra.shimi.comn.bean.forms

class GreenUploadForm(
    var callId: Long = 0,
    var pic: String = ""
) : SessionForm()
