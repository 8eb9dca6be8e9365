package com.jalvitra.shimi.comn.bean.events

import java.io.Serializable

/**
 * 封禁用户后关闭播放器
 */
class BannedAndClosePlayer(
    var programId: Long? = null
) : Serializable {
}
