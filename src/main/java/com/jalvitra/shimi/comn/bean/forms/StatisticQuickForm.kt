/*
 * A code String that is empty by default, plus a nullable extra.
 */
package com.jalvitra.shimi.comn.bean.forms

class StatisticQuickForm(
    var code: String = "",
    var extra: String? = null
) : SessionForm()
