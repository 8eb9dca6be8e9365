/*
 * Holds award text and a picture with the current and required sweet values, both integers.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleCpTaskAward : Serializable {
    var awardContent: String = ""
    var awardPic: String = ""
    var sweetValue: Int = 0
    var needSweetValue: Int = 0
}
