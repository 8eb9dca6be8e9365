/*
 * A list of RPRainItemForm entries, empty by default, plus a Long tid.
 */
package com.jalvitra.shimi.comn.bean.forms

class RPRainEndForm(
    var list: List<RPRainItemForm> = emptyList(),
    var tid: Long = 0
) : SessionForm()
