/*
 * Carries one phone string, empty by default, on top of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class GetValidCode(
    var phone: String = ""
) : SessionForm()
