/*
 * Listing states. DOWN and UP are English codes, while the last three values are Chinese display
 * text.
 */
package com.jalvitra.shimi.comn.constant

object ShelfStatus {
    /**
     * 下架
     */
    const val DOWN = "Down"

    /**
     * 上架
     */
    const val UP = "Up"

    /**
     * 审核中
     */
    const val PENDING_REVIEW = "审核中"

    /**
     * 未过审
     */
    const val NOT_APPROVED = "未过审"

    /**
     * 已下架
     */
    const val REMOVED = "已下架"
}
