/*
 * Holds a status code and description with a BasicStatusBean list that starts empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleBasicStatus : Serializable {
    var statusCode: String = ""
    var statusDesc: String = ""
    var statusList: List<BasicStatusBean> = ArrayList()
}
