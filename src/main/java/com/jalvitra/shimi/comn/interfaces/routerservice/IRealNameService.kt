package com.jalvitra.shimi.comn.interfaces.routerservice

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 实名认证服务，路由 "/realname/service/RealNameService"
 */
interface IRealNameService : IProvider {

    /**
     * 真人(头像)认证。onError receives the failure; a ResponseError with busiCode 1301 means the
     * current avatar can't be used and must be changed first.
     */
    fun startRealHead(onError: (Throwable?) -> Unit)

    /**
     * Starts a verification of actionType ("RealName" needs realName and idCard; the head checks
     * need neither) and reports the outcome through callback.
     */
    fun startVerify(
        context: Activity,
        realName: String = "",
        idCard: String = "",
        actionType: String,
        callback: RealNameCallback
    )

    // 释放认证 SDK 占用的资源
    fun release()
}
