/*
 * page and commentId start at 0, while firstCommentId stays null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class SecondCommentList(
    var firstCommentId: Long? = null,
    var commentId: Long = 0,
    var page: Int = 0
) : SessionForm()
