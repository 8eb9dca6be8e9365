package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ListenTabBean(
    var categoryName: String = "",
    // Read both as categoryId and as getCategoryId().
    @JvmField
    var categoryId: Int = 0
) : Parcelable {
    fun getCategoryId(): Int = categoryId
}
