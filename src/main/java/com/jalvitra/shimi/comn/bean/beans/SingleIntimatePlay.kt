/*
 * Holds a family id with its family name, defaulting to 0 and empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleIntimatePlay : Serializable {
    var familyId: Long = 0
    var familyName: String = ""
}
