/*
 * Parcelable holder for a video id, an entry type and a click index, which defaults to -1.
 */
package com.jalvitra.shimi.comn.bean.forms

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class FavoriteForm(
        var videoId: Int = 0,
        var entryType: String = "",
        var currentClick: Int = -1
) : Parcelable
