/*
 * Tab entry pairing a tag name with its integer id, usable as both Parcelable and Serializable.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class TheaterTab(
    var tagName: String = "",
    var tagId: Int = 0
) : Parcelable, Serializable
