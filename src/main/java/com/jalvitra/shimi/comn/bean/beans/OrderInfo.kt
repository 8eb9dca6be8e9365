package com.jalvitra.shimi.comn.bean.beans

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/** A WeChat app-pay order as the server's `content` map names its fields. */
class OrderInfo : Serializable {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    @field:JSONField(name = "package")
    var packageValue: String? = null
    var sign: String? = null
}
