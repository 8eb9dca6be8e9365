/*
 * Guild role strings; MANAGER has the same value as UserRoles.MANAGER.
 */
package com.jalvitra.shimi.comn.constant

object GuildRoles {
    const val GUILD = "Guild" //公会角色
    const val MANAGER = "Manager" //管理员角色
}
