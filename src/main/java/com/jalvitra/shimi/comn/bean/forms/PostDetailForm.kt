/*
 * A single postId Long, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class PostDetailForm(
    var postId: Long = 0
) : SessionForm()
