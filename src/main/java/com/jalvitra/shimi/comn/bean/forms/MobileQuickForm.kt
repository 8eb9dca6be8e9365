package com.jalvitra.shimi.comn.bean.forms

class MobileQuickForm(
    // loginToken returned by the one-key login SDK
    var loginToken: String = ""
) : SessionForm()
