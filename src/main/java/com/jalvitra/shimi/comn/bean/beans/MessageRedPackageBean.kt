/*
 * Holds a red package's integer redId and its title.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class MessageRedPackageBean : Serializable {
    var redId: Int = 0
    var title: String = ""
}
