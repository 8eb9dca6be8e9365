/*
 * Holds a videoId String and an Int episode, empty and 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class UnlockReportForm(
    var videoId: String = "",
    var episode: Int = 0
) : SessionForm()
