/*
 * Carries one type string, empty unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class ConstellationForm(
    var type: String = ""
) : SessionForm()
