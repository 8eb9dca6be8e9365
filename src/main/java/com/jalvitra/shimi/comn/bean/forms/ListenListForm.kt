/*
 * Paging query: categoryId and offset, both Int and 0 until set.
 */
package com.jalvitra.shimi.comn.bean.forms

class ListenListForm(
    var categoryId: Int = 0,
    var offset: Int = 0
) : SessionForm()
