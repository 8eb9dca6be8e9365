/*
 * Holds a Long callId and a comment String, 0 and empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class SaveCallCommentForm(
    var callId: Long = 0,
    var comment: String = ""
) : SessionForm()
