/*
 * One selectable tag with its name, picture, icon and selected state.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class LoginTagBean : Serializable {
    var tagName: String = ""
    var tagPic: String = ""
    var tagIcon: String = ""
    var selected: Boolean = false
}
