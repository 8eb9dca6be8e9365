/*
 * Holds a single placement id, which stays null until something sets it.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ADInfo : Serializable {
    var placementID: String? = null
}
