/*
 * A nullable Int version that stays null unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class HomeTownVersionForm(
    var version: Int? = null
) : SessionForm()
