package com.jalvitra.shimi.comn.bean.events

/**
 * IM 连接状态变化；state 为 "connected" 表示已连上
 */
class RongConnectEvent(
    val state: String
)
