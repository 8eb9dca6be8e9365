package com.jalvitra.shimi.comn.bean.forms

class PayAgreementForm(
    var userId: Long = 0,
    var payType: String = "",
    var tplId: Long = 0,
    var agreementType: String? = null
) : SessionForm()
