package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// Only positional constructor calls exist, so the parameter names are chosen here.
class GoldExpendPopBean(
    var source: String = "",
    var title: String? = null,
    var content: String = "",
    var bgPic: String = "",
    var awardGold: Int = 0,
    var costGold: Int = 0
) : Serializable
