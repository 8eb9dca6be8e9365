/*
 * Holds one wxNum string, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class WxInfoBean : Serializable {
    var wxNum: String = ""
}
