/*
 * A single chooseType String, empty until set; no values are checked here.
 */
package com.jalvitra.shimi.comn.bean.forms

class MarriageChooseForm(
    var chooseType: String = ""
) : SessionForm()
