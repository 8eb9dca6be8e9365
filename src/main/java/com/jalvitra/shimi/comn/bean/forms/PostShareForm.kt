/*
 * Holds shareType and postId, while targetUserId stays null unless one is passed.
 */
package com.jalvitra.shimi.comn.bean.forms

class PostShareForm(
    var shareType: String = "",
    var postId: Long = 0,
    var targetUserId: Long? = null
) : SessionForm()
