package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CDNBean : Serializable {
    // Null when the downloaded check file has no code.
    var code: Int? = null
}
