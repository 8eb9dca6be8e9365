/*
 * Aggregate profile for one user. It combines a non-null UserBasicInfo, optional sub-objects and
 * lists that stay null when absent, non-null lists that start empty, boolean flags and three URL
 * strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserDetailInfo : Serializable {
    /**
     * This object is always constructed, so callers can read userBasic without a null check even
     * before any data is assigned.
     */
    var userBasic: UserBasicInfo = UserBasicInfo()
    var vipInfo: UserVipInfo? = null
    var visitInfo: UserVisitInfo? = null
    var operationCustomInfo: OperationCustomInfo? = null
    var signInInfo: SignInInfo? = null
    var userDataTabList: List<UserDataTab>? = null
    var adList: List<AdInfoBean>? = null
    // Element type not visible at the call sites (LinearBannerView is missing); banner ads assumed.
    var activityList: List<AdInfoBean> = ArrayList()
    var functionList: MutableList<MineFunction> = ArrayList()
    var newReport: Boolean = false
    var showInvite: Boolean = false
    var vip: Boolean = false
    var waitReward: Boolean = false
    var firstRecharge: Boolean = false
    var withdrawUrl: String = ""
    var customerUrl: String = ""
    var userScoreUrl: String = ""
}
