/*
 * Holds a parent tag's integer id and its name.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ManagerParentTagBean : Serializable {
    var parentTagId: Int = 0
    var parentTagName: String = ""
}
