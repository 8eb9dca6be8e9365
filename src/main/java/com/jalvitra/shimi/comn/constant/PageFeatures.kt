package com.jalvitra.shimi.comn.constant

/**
 * 页面位置
 */

object PageFeatures {

    //首页
    const val home = "Home"

    //社交
    const val social = "Social"

    //关注
    const val follow = "Follow"

    //守护
    const val guard = "Guard"

    //管理
    const val manager = "Manager"

    /**
     * Values mostly match the constant name in PascalCase, but destroyAccount keeps a lowercase
     * first letter, so copy each string exactly.
     */
    const val watched = "Watched"

    //资料卡
    const val viewerCard = "ViewerCard"

    //浮窗
    const val floatWindow = "FloatWindow"

    //猜你喜欢
    const val guessYouLike = "GuessYouLike"

    const val sendRoom = "SendRoom"

    //鲜花排行榜
    const val flowerRank = "FlowerRank"

    //RN页面
    const val rn = "RN"

    //销毁账号
    const val destroyAccount = "destroyAccount"

    //消息推送
    const val push = "Push"

    //喜鹊
    const val magpie = "Magpie"

    //个人主页
    const val userHome = "UserHome"

    const val chat = "Chat"

}
