/*
 * Feed category keys. A constant's name does not predict its value: RECOMMEND is "Recom", HOT is
 * "Heat", SING is upper case, and the last four are lower case with underscores.
 */
package com.jalvitra.shimi.comn.constant

object FeedTypes {
    /**
     * 推荐
     */
    const val RECOMMEND = "Recom"

    /**
     * 新人
     */
    const val NEW = "New"

    /**
     * 亲密
     */
    const val INTIMATE = "Intimate"

    /**
     * 活动
     */
    const val ACTIVITY = "activity"

    /**
     * 热度最高
     */
    const val HOT = "Heat"

    /**
     * 时间最近
     */
    const val TIME = "Time"

    /**
     * 唱歌
     */
    const val SING = "SING"

    /**
     * 视频推荐
     */
    const val VIDEO_RECOMMEND = "video_recommend"

    /**
     * 听故事模式
     */
    const val LISTEN_STORY = "listen_story"

    /**
     * 看故事模式
     */
    const val WATCH_STORY = "watch_story"
}
