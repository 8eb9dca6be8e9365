/*
 * Carries a robotId plus an optional coverId and coverPic, both nullable.
 */
package com.jalvitra.shimi.comn.bean.forms

class AIEditCoverForm(
    var robotId: Long = 0,
    var coverId: Long? = null,
    var coverPic: String? = null
) : SessionForm()
