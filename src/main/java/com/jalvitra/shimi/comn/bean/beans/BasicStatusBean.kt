/*
 * Serializable status pair: a statusCode string and its statusDesc text.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class BasicStatusBean : Serializable {
    var statusCode: String = ""
    var statusDesc: String = ""
}
