package com.jalvitra.shimi.comn.interfaces.routerservice

import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * App 模块提供的公共服务，路由 "/app/service/AppCommonService"
 */
interface AppCommonService : IProvider {

    // 上报埋点事件，params 为事件附带参数
    fun reportEvent(eventId: String, params: Map<String, Any>? = null)

    // 检查并引导升级到最新版本
    fun checkUpdate()

    // 页面返回结果，由 BaseActivity 在自身处理之前转交
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    // 重启 App
    fun restartApp()
}
