/*
 * Holds a Long receiver and a text String, 0 and empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class Text2AudioForm(
    var receiver: Long = 0,
    var text: String = ""
) : SessionForm()
