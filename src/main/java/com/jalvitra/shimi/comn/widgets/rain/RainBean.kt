package com.jalvitra.shimi.comn.widgets.rain

import java.io.Serializable

/**
 * 红包雨里被点中的一个红包：groupKey 是它所属的分组，score 是它的分值。
 */
class RainBean(
    var groupKey: String? = null,
    var score: Int = 0
) : Serializable
