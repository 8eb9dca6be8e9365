/*
 * Serializable holder keyed by programId: both numeric fields default to -1, and all four text
 * fields default to empty strings.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class AnchorProgramForm(
    var programId: Long = -1L,
    var seconds: Int = -1,
    var pics: String = "",
    var reportTypeValue: String = "",
    var monitorType: String = "",
    var reason: String = ""
) : Serializable
