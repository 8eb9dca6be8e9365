/*
 * Content type labels for text, image, and Base64-encoded image payloads.
 */
package com.jalvitra.shimi.comn.constant

object ContentType {
    const val text = "Text"
    const val img = "Img"
    const val imgBase64 = "Img_Base64"
}
