/*
 * Serializable award reduced to just a name and a picture string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class BasicAward : Serializable {
    var awardName: String = ""
    var awardPic: String = ""
}
