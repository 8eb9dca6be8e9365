package com.jalvitra.shimi.comn.constant

/*
* 用户列表tab
* */
object UserListTabs {

    /*
    * 热门
    * */
    const val HOT = "Hot"

    /*
    * 舞者
    * */
    const val DANCER = "Dancer"

    /*
    * 我的关注
    * */
    const val FOLLOW = "Follow"

    /*
    * 就近
    * */
    const val NEARBY = "Nearby"

    /*
    * 我的收藏
    * */
    const val FAVORITE = "Favorite"

    /*
    * 约会
    * */
    const val NEAR_BY = "NearBy"

    /*
    * 最近访客
    * */
    const val RECENT_USER = "RecentUser"

    /*
    * 推荐 主页
    * */
    const val RECOMMEND = "Recommend"

    /*
    * 推荐 互娱
    * */
    const val RECOMMEND_HY = "Recommend_HY"

    /*
    * 推荐 视频
    * */
    const val RECOMMEND_ALT = "Recommend"

    /*
    * 最近联系人
    * */
    const val RECENT = "Recent"

    /*
    * 好友
    * */
    const val FRIEND = "Friend"
}
