package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * One item of an IM command or headline payload: msgType names the kind, msgId de-duplicates,
 * and data holds the body as fastjson parsed it (a JSONObject for object payloads).
 */
class BaseData : Serializable {
    var msgType: String = ""
    var msgId: String = ""
    var data: Any? = null
}
