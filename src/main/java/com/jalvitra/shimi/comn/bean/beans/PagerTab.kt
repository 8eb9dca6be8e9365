/*
 * A tab name and code that is both Parcelable and Serializable, so it works with either transport.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class PagerTab(
    var typeName: String = "",
    var typeCode: String = ""
) : Parcelable, Serializable
