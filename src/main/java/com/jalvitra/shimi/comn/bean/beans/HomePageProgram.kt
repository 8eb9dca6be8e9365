/*
 * Holds a single living field as a String, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomePageProgram : Serializable {
    var living: String = ""
}
