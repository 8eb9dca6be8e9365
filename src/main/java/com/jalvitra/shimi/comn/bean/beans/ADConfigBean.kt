/*
 * Serializable ad settings; every field is off, zero or 0.0 until deserialized.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ADConfigBean : Serializable {
    var openInsertAd: Boolean = false
    var insertSecond: Int = 0
    var insertShowThreshold: Int = 0
    var insertEcpm: Double = 0.0
    var vipInsertEcpm: Double = 0.0
    var retryNativeAdCount: Int = 0
}
