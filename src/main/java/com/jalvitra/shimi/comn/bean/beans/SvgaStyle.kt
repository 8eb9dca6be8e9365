/*
 * Parcelable style entry made of a type string and an integer text length.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SvgaStyle(
    var type: String = "",
    var textLength: Int = 0
) : Parcelable
