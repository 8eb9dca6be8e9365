/*
 * A single Int tagId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class TagForm(
    var tagId: Int = 0
) : SessionForm()
