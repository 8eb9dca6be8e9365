package com.jalvitra.shimi.comn.constant

/*
* 我的个人页板块
* */
object ProfileSections {

    /*
    * 实名认证
    * */
    const val REAL = "Real"

    /*
    * 我的签到
    * */
    const val SIGN = "Sign"

    /*
    * 我的任务
    * */
    const val TASK = "Task"

    /*
    * 我的邀友
    * */
    const val INVITE_FRIEND = "InviteFriend"

    /*
    * 专属客服
    * */
    const val SERVICE = "Service"

    /*
    * 系统设置
    * */
    const val SETTING = "Setting"

    /*
    * 商家入驻
    * */
    const val REPORT = "Report"

    /*
    * 领币专区
    * */
    const val FREE_COIN = "freeCoin"

    /*
    * 专属服务
    * */
    const val EXCLUSIVE_SERVICE = "exclusiveService"

    //我的积分
    const val USER_SCORE = "UserScore"

    //我的等级
    const val LEVEL = "Level"
}
