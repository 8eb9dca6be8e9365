package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SpecialParams : Serializable {
    var webpUrl: String = ""
}
