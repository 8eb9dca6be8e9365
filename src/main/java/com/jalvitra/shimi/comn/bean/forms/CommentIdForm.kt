/*
 * One Long commentId, zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class CommentIdForm(
    var commentId: Long = 0
) : SessionForm()
