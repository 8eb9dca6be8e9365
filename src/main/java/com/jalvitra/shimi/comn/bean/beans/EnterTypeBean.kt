package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.TplBean
import java.io.Serializable

// Only built positionally, as ("COMMON", tplBean); the names are guesses.
class EnterTypeBean(
    var type: String = "",
    var tplBean: TplBean? = null,
) : Serializable
