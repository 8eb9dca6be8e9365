/*
 * Holds only the presentCash string, which stays empty until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OpenGuardResult : Serializable {
    var presentCash: String = ""
}
