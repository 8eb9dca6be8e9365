/*
 * Button texts, colors and image URLs, plus a nullable Long second that stays null when no value
 * is given.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VipBtnInfo : Serializable {
    var title: String = ""
    var subTitle: String = ""
    var textColor: String = ""
    var iconUrl: String = ""
    var backgroundUrl: String = ""
    var second: Long? = null
}
