/*
 * Describes one red packet with its sender, its sex and family conditions, the beans grabbed and a
 * count of remaining seconds.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RedPacketInfo : Serializable {
    var redId: Int = 0
    var roomId: Long = 0
    var familyId: Long = 0
    var headPic: String = ""
    var nickname: String = ""
    var title: String = ""
    var resultType: String = ""
    var sexCondition: String = ""
    var familyCondition: String = ""
    var passFamilyCondition: String = ""
    var robBeans: Long = 0
    var surplusSeconds: Int = 0
    /**
     * Boxed and nullable, unlike the other ids, so a missing value stays null instead of becoming
     * 0.
     */
    var userId: Long? = null
}
