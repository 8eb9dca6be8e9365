/*
 * Pairs a touchType with a touchValue, both empty strings by default; UserTask and TopActInfo
 * carry the same pair.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class TouchOpenInfo : Serializable {
    var touchType: String = ""
    var touchValue: String = ""
}
