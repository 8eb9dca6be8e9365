/*
 * Holds viewNum, guideText and touchType; because all have defaults, the class has a no-argument
 * constructor.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class WatchListExt(
    var viewNum: Int = 0,
    var guideText: String = "",
    var touchType: String = ""
) : Serializable
