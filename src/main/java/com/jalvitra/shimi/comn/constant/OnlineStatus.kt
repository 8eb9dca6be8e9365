package com.jalvitra.shimi.comn.constant

/**
 * 在线状态
 *
 */
object OnlineStatus {
    /**
     * 在线
     */
    const val ONLINE = "Online"

    /**
     * 离线
     */
    const val OFFLINE = "Offline"
}
