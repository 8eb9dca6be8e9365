/*
 * Holds the string codes naming three upload channel kinds.
 */
package com.jalvitra.shimi.comn.constant

object UploadChannels {
    const val uploadType = "UPLOAD"
    const val rongCloudType = "RONG_CLOUD"
    const val webType = "WEB"
}
