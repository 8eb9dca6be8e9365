/*
 * Wraps one type string in a Parcelable that the Parcelize plugin generates.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LevelTabTypeBean(
    var type: String = ""
) : Parcelable
