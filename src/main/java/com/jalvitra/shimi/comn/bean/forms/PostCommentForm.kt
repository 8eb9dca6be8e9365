/*
 * Holds postId and content, while commentId stays null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class PostCommentForm(
    var postId: Long = 0,
    var commentId: Long? = null,
    var content: String = ""
) : SessionForm()
