/*
 * Holds an offset starting at 0 and a userId that is 0 until set.
 */
package com.jalvitra.shimi.comn.bean.forms

class PostListsForm(
    var offset: Int = 0,
    var userId: Long = 0
) : SessionForm()
