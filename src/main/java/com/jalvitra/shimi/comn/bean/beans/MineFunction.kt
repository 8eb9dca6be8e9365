/*
 * An entry made of a picture and a touchType/touchValue tap target.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class MineFunction : Serializable {
    var touchType: String = ""
    var touchValue: String = ""
    var pic: String = ""
}
