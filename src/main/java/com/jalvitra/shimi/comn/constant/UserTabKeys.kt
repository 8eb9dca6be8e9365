package com.jalvitra.shimi.comn.constant

/**
 * 用户标签常量
 */
object UserTabKeys {
    /**
     * Values equal ProfileTabKeys.user and ProfileTabKeys.charm, so either constant compares
     * equal.
     */
    const val user = "User"//用户
    const val charm = "Charm"//魅力值
}
