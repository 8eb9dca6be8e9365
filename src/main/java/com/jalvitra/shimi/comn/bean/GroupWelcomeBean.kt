/*
 * Holds a friend id, content, nickname and message type, each defaulting to zero or empty;
 * @Parcelize generates the Parcelable code from these constructor properties.
 */
package com.jalvitra.shimi.comn.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class GroupWelcomeBean(
    var friendId: Long = 0,
    var content: String = "",
    var nickname: String = "",
    var msgType: String = "",
) : Parcelable
