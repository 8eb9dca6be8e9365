/*
 * Holds the poster title and its colour text, a share key code and an optional Parcelable
 * SvgaInfo.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SharePosterCommonInfo : Serializable {
    var posterTitle: String = ""
    var posterTitleColor: String = ""
    var shareKeyCode: String = ""
    var svgInfo: SvgaInfo? = null
}
