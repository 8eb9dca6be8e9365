/*
 * Holds the favourite type ids as one string, empty by default, and is made Parcelable through
 * @Parcelize.
 */
package com.jalvitra.shimi.comn.bean.forms

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class SaveFavoriteForm(

	/** 收藏id{typeId} */
	var typeIds: String = "" ) : Parcelable
