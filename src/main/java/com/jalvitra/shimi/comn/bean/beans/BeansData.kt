/*
 * Serializable holder of a single beans count, kept as a Long.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class BeansData : Serializable {
    var beans: Long = 0
}
