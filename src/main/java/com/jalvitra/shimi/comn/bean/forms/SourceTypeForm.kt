/*
 * A single nullable sourceType that stays null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class SourceTypeForm(
    var sourceType: String? = null
) : SessionForm()
