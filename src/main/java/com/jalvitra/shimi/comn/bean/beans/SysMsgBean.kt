/*
 * A system message with titles, body, picture and icon, plus touch type and value strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SysMsgBean : Serializable {
    var title: String = ""
    var subTitle: String = ""
    var body: String = ""
    var pic: String = ""
    var icon: String = ""
    var touchType: String = ""
    var touchValue: String = ""
}
