/*
 * Holds type as free text and an offset that starts at 0.
 */
package com.jalvitra.shimi.comn.bean.forms

class MyListenForm(
    var type: String = "",
    var offset: Int = 0
) : SessionForm()
