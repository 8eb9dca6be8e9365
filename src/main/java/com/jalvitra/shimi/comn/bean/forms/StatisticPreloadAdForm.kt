/*
 * Holds adInfo and adType Strings, both empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class StatisticPreloadAdForm(
    var adInfo: String = "",
    var adType: String = ""
) : SessionForm()
