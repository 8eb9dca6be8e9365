/*
 * Phone number and code strings together, both empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class BindPhoneForm(
    var phone: String = "",
    var code: String = ""
) : SessionForm()
