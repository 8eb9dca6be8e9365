package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class BottomAction(
    var code: String = "",
    var text: String = "",
    // Secondary line under text; only the seal list passes it.
    var desc: String = "",
) : Serializable {
    // Some callers read the code as type or key and the label as tag; these are read-only aliases.
    val type: String
        get() = code

    val key: String
        get() = code

    val tag: String
        get() = text
}
