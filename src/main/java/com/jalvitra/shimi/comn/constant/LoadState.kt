package com.jalvitra.shimi.comn.constant

/**
 * @description 加载/刷新状态常量
 */
object LoadState {

    /**
     * 正常状态
     */
    const val NORMAL_STATE: String = "NORMAL_STATE"

    /**
     * 加载中
     */
    const val LOADING_STATE: String = "LOADING_STATE"

    /**
     * 完成状态
     */
    const val DONE_STATE: String = "DONE_STATE"

}
