/*
 * Route name strings for the rn, chat and home pages.
 */
package com.jalvitra.shimi.comn.constant

/*
* 页面路由
* */
object PageRoutes {

    const val RN = "rn"
    const val CHAT = "chat"
    const val HOME = "home"
}
