package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

// Callers fill it after a no-arg construction, but the fields sit in the constructor so that
// Parcelize writes them into the bundle.
@Parcelize
class PublishDynamicCache(
    var content: String = "",
    var groupId: Long? = null,
    var groupName: String? = null,
    var realHead: String = "",
    var selectList: MutableList<LocalMedia> = mutableListOf()
) : Parcelable, Serializable
