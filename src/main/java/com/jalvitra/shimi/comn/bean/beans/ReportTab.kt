/*
 * Parcelable report category made of a display name and an integer code, both constructor
 * properties.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class ReportTab(
    var typeName: String = "",
    var typeCode: Int = 0
) : Parcelable, Serializable
