/*
 * Wraps a single Base64 text field for a QR code, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class QrInfo : Serializable {
    var qrCodeBase64: String = ""
}
