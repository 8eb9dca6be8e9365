package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class StsTokenBean : Serializable {
    var accessKeyId: String = ""
    var accessKeySecret: String = ""
    var securityToken: String = ""
    // Seconds, as text.
    var expiration: String = ""
    // Set by the app, not sent: true when the token was fetched to refresh a running list.
    var refresh: Boolean = false
}
