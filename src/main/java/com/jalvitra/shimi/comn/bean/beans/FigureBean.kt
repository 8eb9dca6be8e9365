/*
 * Holds a figure picture, Int height and weight, a figure string and a list of suggestion strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FigureBean : Serializable {
    var figurePic: String = ""
    var height: Int = 0
    var weight: Int = 0
    var suggest: List<String> = ArrayList()
    var figure: String = ""
}
