package com.jalvitra.shimi.comn.constant

/**
 * Roles compare as exact, case-sensitive strings; MANAGER equals GuildRoles.MANAGER.
 */
object UserRoles {
    const val VIEWER = "Viewer" //观众角色
    const val ANCHOR = "Anchor" //主播角色
    const val MANAGER = "Manager" //管理员角色
    const val VISITOR = "Visitor" //访客角色
    const val CUSTOMER = "Customer" //客服角色
    const val AI_ROBOT = "AIRobot" //AI机器人角色
}
