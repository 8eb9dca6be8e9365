package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserEnterRoomRespDto : Serializable {
    // Element types assumed: the PlayerViewModel LiveData they feed is not in the tree.
    var gameList: List<SingleGame> = ArrayList()
    var poppuAds: List<AdInfoBean> = ArrayList()
    var user: UserInfo? = null
    var activity: EnterRoomActivityInfo = EnterRoomActivityInfo()
}
