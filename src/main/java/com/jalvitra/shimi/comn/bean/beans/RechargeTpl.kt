package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RechargeTpl(
    var tplId: Long = 0,
    var money: String = "",
    var beans: Long = 0,
    var givenBeans: Int = 0,
    var givenBeansForAlipay: Long = 0,
    var tips: String = "",
    var leftTag: String = ""
) : Serializable
