/*
 * Carries one Long playLogId, 0 until the field is set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ListenReportBean : Serializable {
    var playLogId: Long = 0
}
