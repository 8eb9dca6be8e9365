/*
 * A paging offset with an optional postType that defaults to null.
 */
package com.jalvitra.shimi.comn.bean.forms

class HomePostForm(
    var offset: Int = 0,
    var postType: String? = null
) : SessionForm()
