/*
 * Holds one red packet id, defaulting to 0, and @Parcelize generates its Parcelable code.
 */
package com.jalvitra.shimi.comn.bean.forms

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class RedBagGetRewardForm(

	/** 不能为空，红包id */
	var redpacketId: Long = 0

) : Parcelable
