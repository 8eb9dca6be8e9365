/*
 * Holds one firstCharge string, empty rather than null by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EnterRoomActivityInfo : Serializable {
    var firstCharge: String = ""
}
