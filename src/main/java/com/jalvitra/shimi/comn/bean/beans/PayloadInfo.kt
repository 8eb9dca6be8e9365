/*
 * Holds one nullable gateway_url, which PayResultInfo keeps as payloadInfo.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PayloadInfo : Serializable {
    var gateway_url: String? = null
}
