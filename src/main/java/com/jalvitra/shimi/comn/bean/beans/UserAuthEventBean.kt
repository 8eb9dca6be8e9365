/*
 * Wraps a single videoMatch string, which is empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserAuthEventBean : Serializable {
    var videoMatch: String = ""
}
