/*
 * Parcelable pairing of awarded beans with a ChatGift, which defaults to a fresh ChatGift().
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class RebateGiftAwardBean(
    var awardBeans: Long = 0,
    var gift: ChatGift = ChatGift()
) : Parcelable, Serializable
