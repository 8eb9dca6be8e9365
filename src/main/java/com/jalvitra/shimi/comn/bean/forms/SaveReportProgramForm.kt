/*
 * Serializable program report that needs a program id and a report type value, with an optional
 * reason and optional pics.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class SaveReportProgramForm(
        /** 不能为空，举报节目的id */
        var programId: Long = 0,
        /** 不能为空，举报节目理由的value */
        var reportTypeValue: String = "",
        var reason: String? = null,
        var pics: String? = null) : Serializable
