package com.jalvitra.shimi.comn.constant

/**
 * Activity跳转类型
 *
 */
object ActionTypes2 {
    /**
     * 打开钻箱
     */
    const val OPEN_GIFT = "OPEN_GIFT"

    /**
     * 拨打电话
     */
    const val CALL_PHONE = "CALL_PHONE"

    /**
     * 发布私信
     */
    const val POST_HELLO = "POST_HELLO"

    /**
     * 发布抢音符
     */
    const val POST_REWARD = "POST_REWARD"

    /**
     * 开启游戏
     */
    const val OPEN_RANI_GAME = "OPEN_RANI_GAME"
}
