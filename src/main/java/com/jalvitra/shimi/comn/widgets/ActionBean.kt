package com.jalvitra.shimi.comn.widgets

import java.io.Serializable

/**
 * 网页发给 App 的动作：action 是动作名，param 是它的参数。
 */
class ActionBean : Serializable {
    var action: String? = null
    var param: Map<String, Any?>? = null
}
