/*
 * Holds two strings, cash and withdrawUrl, both empty rather than null by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DrawRemindBean : Serializable {
    var cash: String = ""
    var withdrawUrl: String = ""
}
