package com.jalvitra.shimi.comn.bean.forms

class WeiXinForm(
    // authorization code returned by WeChat
    var code: String = ""
) : SessionForm()
