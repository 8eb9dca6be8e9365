/*
 * Holds one gift's settings as mutable properties with defaults: empty strings, false, zero, null,
 * -1 for chatGiftId and a new SpecialParams. Parcelable support writes one int, and the CREATOR
 * reads that int back and returns a default-constructed instance, so values set before parceling
 * are absent after unparceling.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcel
import android.os.Parcelable

import com.jalvitra.shimi.comn.bean.TplBean

class LiveGiftDto() :Parcelable{
    var prodType = ""
    var bag = false
    var anonymous = false
    var bagCount = 0
    var countItemList = listOf<GoodsOptionCount>()
    var giftName:String? = null
    var sealDays = 0
    var chatGiftId = -1
    var giftCount = 0
    var beans:Long = 0
    var pic = ""
    var selPic = ""
    var tagContent:String? = null
    var popMsg:String? = null
    var luckyOrHigh = false//表示二类高价礼物
    var tips: GiftTips? = null
    var typeCode = ""//与产品约定的code
    var specialParams = SpecialParams()
    var realRunwayBeans:Long = 0
    var giftUnit = ""
    var tipsInfo: TplBean? = null
    var locked = ""
    var unlockLevel = 0
    var showOnly = false
    var sealGift = "" //展示礼物图标
    var sealPic = ""
    var sealName = ""
    var sealCustom = ""
    var userExp:Long = 0
    var showLove = true
    var discount: Int? = null//折扣低于100%的显示
    var discountCount: Int? = null//折扣等于100%也显示的时候
    var discountBean: Int? = null//折扣第三种样式，打折前
    var tipSkipType = ""
    var ruleUrl = ""
    var expTime = ""
    var changeMark = false //是否切礼物小样式


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The constant 1 is the whole parcel payload; none of the properties above are written.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveGiftDto> {
        override fun createFromParcel(parcel: Parcel): LiveGiftDto {
            // Reading the int keeps the parcel position in step with writeToParcel before a fresh
            // instance is built.
            parcel.readInt()
            return LiveGiftDto()
        }

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<LiveGiftDto?> {
            return arrayOfNulls(size)
        }
    }
}
