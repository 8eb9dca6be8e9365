package com.jalvitra.shimi.comn.constant

/**
 *@description: 用户身份常量类
 */
object UserBadgeConstants {

    /**
     * 在线用户
     */
    const val onlineBadge = "online"

    /**
     * 贵族
     */
    const val royalBadge = "royal"

    /**
     * 守护
     */
    const val guardBadge = "guard"

    /**
     * 管理员
     */
    const val managerBadge = "manager"

    /**
     * 点赞
     */
    const val zanBadge = "zan"

    /**
     * 打赏
     */
    const val rewardBadge = "reward"
}
