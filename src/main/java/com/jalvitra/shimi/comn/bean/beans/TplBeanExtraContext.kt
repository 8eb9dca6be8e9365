/*
 * Two picture strings, bgPicV2 and headPic, each an empty string until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class TplBeanExtraContext : Serializable {
    var bgPicV2: String = ""
    var headPic: String = ""
}
