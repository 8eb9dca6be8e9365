/*
 * Level data with the current exp and nextLevelExp as Longs, plus a privilege list that starts
 * empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserLevelInfo : Serializable {
    var headPic: String = ""
    var nickname: String = ""
    var userLevel: Int = 0
    var charmLevel: Int = 0
    var levelExp: Long = 0
    var nextLevelExp: Long = 0
    /**
     * This field is nullable, unlike the other numbers, so an absent next level stays null rather
     * than reading as zero.
     */
    var nextLevel: Int? = null
    var privilegeList: List<UserLevelPrivilege> = ArrayList()
}
