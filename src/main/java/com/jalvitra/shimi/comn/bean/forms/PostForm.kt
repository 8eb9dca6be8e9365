/*
 * Same shape as PostDetailForm: one postId Long, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class PostForm(
    var postId: Long = 0
) : SessionForm()
