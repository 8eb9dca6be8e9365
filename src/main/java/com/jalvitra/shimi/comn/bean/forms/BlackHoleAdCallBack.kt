package com.jalvitra.shimi.comn.bean.forms

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

// Parcelable implementation (CREATOR, writeToParcel, describeContents) is generated via the @c annotation
@Parcelize
class BlackHoleAdCallBack(
    var type: String = "ADCallBack",//弹h5窗\广告
    var callback: String = "",//回调名称
    var sceneType: String = "", //标志
    var primeRit: String = "",//广告单
    var adOrderNo: String = ""
) : Parcelable
