package com.jalvitra.shimi.comn.constant

/**
 * 个人资料标签常量
 */
object ProfileTabKeys {
    /**
     * user and charm equal the UserTabKeys values, while intimate exists only here.
     */
    const val user = "User"//用户标签
    const val charm = "Charm"//魅力标签
    const val intimate = "Intimate"//亲密标签
}
