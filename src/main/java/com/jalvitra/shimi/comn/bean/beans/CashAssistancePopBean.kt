package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// Only built positionally, as ("TaskCenter", null, title, 250, 100000), and no member is read, so
// the names are guesses from those values.
class CashAssistancePopBean(
    var touchType: String = "",
    var touchValue: String? = null,
    var title: String = "",
    var amount: Int = 0,
    var ttl: Long = 0,
) : Serializable
