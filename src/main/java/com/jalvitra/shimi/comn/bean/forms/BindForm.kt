/*
 * Carries one code string, empty by default, on top of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class BindForm(
    var code: String = ""
) : SessionForm()
