/*
 * One submitted report with its target, type, detail, time and status, optional pictures and a
 * client-side showTag flag.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ReportInfo : Serializable {
    var reportId: String = ""
    var targetUserId: Long = 0
    var targetNickName: String = ""
    var reportType: String = ""
    var detail: String = ""
    var createTime: String = ""
    var statusName: String = ""
    var operate: Boolean = false
    var pics: MutableList<String>? = null

    // Client-side flag: written as showTag, read as isShowTag.
    var showTag: Boolean = false
    /**
     * Computed with no backing field, so serialization stores only showTag.
     */
    val isShowTag: Boolean
        get() = showTag
}
