/*
 * Parcelable but not Serializable, holding a URL and a nullable SvgaStyle list.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SvgaInfo(
    var svgUrl: String = "",
    var styleList: List<SvgaStyle>? = null
) : Parcelable
