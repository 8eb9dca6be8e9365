package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/** A call's end as the server reports it (PhoneCallFinishEvent): the call the finish screen comments on. */
@Parcelize
class PhoneCallResultInfo(var callId: Long = 0) : Parcelable, Serializable
