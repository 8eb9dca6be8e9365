package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

// Passed as a Parcelable after voiceId and add are set, so every field is a constructor property.
@Parcelize
class QuickVoiceIndexBean(
    var period: String = "",
    var timeRange: String = "",
    var desc: String = "",
    var voiceList: ArrayList<QuickVoiceBean> = ArrayList(),
    var select: Boolean = false,
    var voiceId: Long = 0,
    var add: Boolean = false
) : Parcelable, Serializable
