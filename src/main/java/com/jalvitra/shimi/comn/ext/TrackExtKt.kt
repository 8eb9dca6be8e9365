package com.jalvitra.shimi.comn.ext

import com.jalvitra.shimi.comn.manager.statistics.StatisticManager

/**
 * Counts a click event; a value is joined to the event with "#", e.g. "PlayStart#12#1".
 */
fun trackEvent(event: String, value: String? = null) {
    val code = if (value.isNullOrEmpty()) event else "$event#$value"
    StatisticManager.reportClick(code)
}
