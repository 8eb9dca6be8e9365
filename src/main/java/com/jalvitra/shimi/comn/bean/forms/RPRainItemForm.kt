/*
 * groupKey is nullable and size and count start at 0; it is itself a SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class RPRainItemForm(
    var groupKey: String? = null,
    var size: Int = 0,
    var count: Int = 0
) : SessionForm()
