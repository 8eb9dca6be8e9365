/*
 * Room moderation action keys whose values equal the property names exactly, case included.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 房间操作常量
 */
object RoomActionKeys {
    const val kickUser = "kickUser"
    const val shieldUser = "shieldUser"
    const val gagUser = "gagUser"
    const val platformGagUser = "platformGagUser"
    const val blockUser = "blockUser"
    /**
     * Some actions come in opposite pairs: cancel and up for room manager, monitor and unMonitor
     * for programs.
     */
    const val cancelRoomManager = "cancelRoomManager"
    const val upToRoomManager = "upToRoomManager"
    const val blockProgram = "blockProgram"
    const val monitorProgram = "monitorProgram"
    const val warnAnchor = "warnAnchor"
    const val remindAnchor = "remindAnchor"
    const val unMonitorProgram = "unMonitorProgram"
}
