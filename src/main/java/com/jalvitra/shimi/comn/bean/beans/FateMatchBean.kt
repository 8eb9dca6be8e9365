/*
 * Holds a single content string, empty rather than null by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FateMatchBean : Serializable {
    var content: String = ""
}
