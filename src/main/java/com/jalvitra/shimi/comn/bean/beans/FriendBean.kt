/*
 * Holds a friend's head picture and nickname, both empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FriendBean : Serializable {
    var friendHeadPic: String = ""
    var friendNickname: String = ""
}
