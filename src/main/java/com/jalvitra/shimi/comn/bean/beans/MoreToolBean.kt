/*
 * Holds three message counters, for at-mentions, the total and announcements, each starting at 0.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class MoreToolBean : Serializable {
    var atMessageNum: Int = 0
    var totalMessageNum: Int = 0
    var announcementMessageNum: Int = 0
}
