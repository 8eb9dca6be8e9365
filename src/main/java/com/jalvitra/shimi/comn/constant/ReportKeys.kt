/*
 * Holds one report key whose value is the capitalized property name.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 举报常量
 */
object ReportKeys {
    const val report = "Report"//举报
}
