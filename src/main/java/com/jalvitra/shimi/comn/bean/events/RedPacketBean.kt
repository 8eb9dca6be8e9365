/*
 * Parcelable holder; Parcelize generates the Parcel code for redType and familyId from the
 * constructor.
 */
package com.jalvitra.shimi.comn.bean.events

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class RedPacketBean(
    var redType: String? = null,
    var familyId: Long = 0,
) : Parcelable
