/*
 * Holds a user id, festival name and description, birthday text, day difference and picture.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleAnniversary : Serializable {
    var userId: Long = 0
    var festivalName: String = ""
    var festivalDesc: String = ""
    var birthday: String = ""
    var diffDays: Int = 0
    var pic: String = ""
}
