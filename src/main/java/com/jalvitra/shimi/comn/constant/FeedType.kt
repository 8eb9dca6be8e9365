package com.jalvitra.shimi.comn.constant

/**
 * 动态类型
 */
object FeedType {
    /**
     * "Video" is also PageRoute.video. Only the field the value arrives in tells them apart.
     */
    const val ground = "Ground"//动态
    const val category = "Category"//话题列表
    const val video = "Video"//视频
}
