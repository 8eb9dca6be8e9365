/*
 * Holds one announcement string, empty rather than null by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyAnnouncementBean : Serializable {
    var announcement: String = ""
}
