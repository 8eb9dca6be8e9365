/*
 * Holds an offset starting at 0 and a postId that is 0 until set.
 */
package com.jalvitra.shimi.comn.bean.forms

class PostZanForm(
    var offset: Int = 0,
    var postId: Long = 0
) : SessionForm()
