/*
 * A Parcelable tab identified by its code, with a display name.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class OrnamentCenterTabItem(
    var code: String = "",
    var name: String = ""
) : Parcelable
