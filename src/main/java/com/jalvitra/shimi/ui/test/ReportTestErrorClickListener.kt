/*
 * Click handler that throws a RuntimeException and hands the caught exception, with a tag, to
 * LogUtils.error.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.utils.LogUtils

object ReportTestErrorClickListener {
    fun onClick(view: View) {
        try {
            throw RuntimeException("运行异常上报测试")
        } catch (e: Exception) {
            LogUtils.error("报错测试", e)
        }
    }
}
