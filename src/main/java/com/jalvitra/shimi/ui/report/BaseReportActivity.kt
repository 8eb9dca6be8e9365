package com.jalvitra.shimi.ui.report

import com.jalvitra.shimi.comn.base.BaseActivity

/** A report screen: keeps which reason of its list is chosen (-1: none yet). */
abstract class BaseReportActivity : BaseActivity() {
    protected var selected = -1

    fun selectedPosition(): Int = selected
}
