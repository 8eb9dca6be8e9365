/*
 * Extends SessionForm with one text field, which is empty unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class AICheckForm(
    var text: String = ""
) : SessionForm()
