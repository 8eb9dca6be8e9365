/*
 * Runs after an OAID report and has no effect.
 */
package com.jalvitra.shimi.comn.viewmodel

internal class OaidReportDone {
    suspend operator fun invoke() {
    }
}
