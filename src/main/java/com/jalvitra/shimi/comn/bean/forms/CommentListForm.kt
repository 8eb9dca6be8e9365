/*
 * Pages a post's comments by offset and pageSize, both zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class CommentListForm(
    var postId: Long = 0,
    var offset: Int = 0,
    var pageSize: Int = 0
) : SessionForm()
