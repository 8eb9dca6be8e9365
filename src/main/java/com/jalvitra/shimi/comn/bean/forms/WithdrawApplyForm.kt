/*
 * Holds an Int tplId and a type String, 0 and empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class WithdrawApplyForm(
    var tplId: Int = 0,
    var type: String = ""
) : SessionForm()
