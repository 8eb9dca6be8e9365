/*
 * Holds one received field, kept as a string rather than a Boolean.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class NewUserGiftBean : Serializable {
    // "True" or "False".
    var received: String = ""
}
