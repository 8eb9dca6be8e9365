package com.jalvitra.shimi.comn.bean.forms

class UpdateInformationForm : SessionForm() {
    var headPic: String? = null
    var nickname: String? = null
}
