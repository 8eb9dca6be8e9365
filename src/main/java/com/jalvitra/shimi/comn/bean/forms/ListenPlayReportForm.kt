/*
 * Play report: audioId and duration default to 0, and playLogId stays null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class ListenPlayReportForm(
    var audioId: Int = 0,
    var playLogId: Long? = null,
    var duration: Long = 0
) : SessionForm()
