/*
 * reportId is a String here rather than a number, and empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class RevokeReportForm(
    var reportId: String = ""
) : SessionForm()
