/*
 * Holds type and offset, the same shape as MyListenForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class WatchForm(
    var type: String = "",
    var offset: Int = 0
) : SessionForm()
