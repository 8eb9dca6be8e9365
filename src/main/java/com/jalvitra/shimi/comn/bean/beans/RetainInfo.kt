/*
 * Holds a user's name, head picture and city, plus touch text, type and value strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RetainInfo : Serializable {
    var nickName: String = ""
    var headPic: String = ""
    var city: String = ""
    var touchText: String = ""
    var touchType: String = ""
    var touchValue: String = ""
}
