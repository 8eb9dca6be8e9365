/*
 * Resolves the login-and-share service through ARouter by path each time it is invoked.
 */
package com.jalvitra.shimi.core.ui.vip

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService

object LoginAndShareServiceProvider : () -> LoginAndShareService? {
    /**
     * Yields null if navigation returns nothing or an object of another type.
     */
    override fun invoke(): LoginAndShareService? =
        ARouter.getInstance()
            .build("/app/service/LoginAndShareService")
            .navigation() as? LoginAndShareService
}
