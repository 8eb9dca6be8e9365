package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import com.jalvitra.shimi.comn.bean.ChatUser
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

// Passed to CallDialog through its arguments; the user, mask and ad types are written as raw
// values because their parcelability is not known here.
@Parcelize
class NetCallBean(
    var callType: String = "",
    var callerInfo: @RawValue ChatUser = ChatUser(),
    var receiverInfo: @RawValue ChatUser = ChatUser(),
    var beans: Long = 0,
    var freeText: String = "",
    var freeTimeLength: Long = 0,
    var discountName: String = "",
    var tipsTitle: String = "",
    var tipsContent: String = "",
    var tipsLeftTime: Long = 0,
    var canceled: String = "",
    var cancelTime: Long = 0,
    var unconfirmed: Boolean = false,
    var realUser: Boolean = false,
    var maskInfo: @RawValue VideoMaskBean? = null,
    var adList: @RawValue List<AdInfoBean> = ArrayList(),
    // The call's id and the RTC channel and token both sides join.
    var callId: Long = 0,
    var channelId: String = "",
    var token: String = ""
) : Parcelable
