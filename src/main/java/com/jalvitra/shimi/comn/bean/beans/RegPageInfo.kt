/*
 * Holds a single group description string, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RegPageInfo : Serializable {
    var groupDesc: String = ""
}
