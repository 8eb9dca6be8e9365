/*
 * Parcelable pair of strings, both defaulting to empty; @Parcelize generates the parcel write and
 * read code.
 */
package com.jalvitra.shimi.comn.bean.forms

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class VideoInfoForm(var videoPlatform: String = "", var videoId: String = ""): Parcelable
