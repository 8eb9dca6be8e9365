/*
 * An offset starting at 0 and a count that stays null unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class OffsetForm(
    var offset: Int = 0,
    var count: Int? = null
) : SessionForm()
