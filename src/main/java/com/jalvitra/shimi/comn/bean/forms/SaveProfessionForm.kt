/*
 * professionId is an Int and incomeCode a String, both nullable and null by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class SaveProfessionForm(
    var professionId: Int? = null,
    var incomeCode: String? = null
) : SessionForm()
