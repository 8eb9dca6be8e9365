/*
 * Holds an SVGA URL and a WebP URL, each empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SpecialParams : Serializable {
    var svgaUrl: String = ""
    var webpUrl: String = ""
}
