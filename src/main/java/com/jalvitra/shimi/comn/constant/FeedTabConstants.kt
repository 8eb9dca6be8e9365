package com.jalvitra.shimi.comn.constant

/**
 *@description: tab类型常量
 */
object FeedTabConstants {

    /**
     * 推荐tab
     */
    const val recomTab = "Recom"

    /**
     * 关注tab
     */
    const val followTab = "Follow"
}
