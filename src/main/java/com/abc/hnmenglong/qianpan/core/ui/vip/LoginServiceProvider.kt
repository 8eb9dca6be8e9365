/*
 * Looks up the login-and-share service through ARouter on every call, with no caching.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService

internal object LoginServiceProvider : Function0<LoginAndShareService?> {
    override fun invoke(): LoginAndShareService? {
        // The safe cast returns null, rather than throwing, when the route gives no
        // LoginAndShareService.
        return ARouter.getInstance()
            .build("/app/service/LoginAndShareService")
            .navigation() as? LoginAndShareService
    }
}
