/*
 * userId is set after construction, while detail and reportType are nullable.
 */
package com.jalvitra.shimi.comn.bean.forms

class ReportForm : SessionForm() {
    var userId: Long = 0
    var detail: String? = null
    var reportType: String? = null
}
