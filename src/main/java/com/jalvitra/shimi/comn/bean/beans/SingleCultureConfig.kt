/*
 * One entry with a log id, a name, a cover picture and a mark.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleCultureConfig : Serializable {
    var logId: Long = 0
    var name: String = ""
    var coverPic: String = ""
    var mark: String = ""
}
