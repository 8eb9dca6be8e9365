/*
 * Holds phone and verCode Strings, both empty by default and unchecked here.
 */
package com.jalvitra.shimi.comn.bean.forms

class MobileLoginForm(
    var phone: String = "",
    var verCode: String = ""
) : SessionForm()
