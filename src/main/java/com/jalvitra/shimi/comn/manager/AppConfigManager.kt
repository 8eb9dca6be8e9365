/*
 * Fetches the app configuration once per call and keeps the last successful result in appConfig,
 * which stays null until a fetch succeeds.
 */
package com.jalvitra.shimi.comn.manager

import com.jalvitra.shimi.comn.bean.beans.AppConfigBean
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AppConfigApi
import kotlin.coroutines.cancellation.CancellationException

// 应用配置管理类
object AppConfigManager {

    // 应用配置
    var appConfig: AppConfigBean? = null

    private val configApi by lazy { ApiClient.createService(AppConfigApi::class.java) }

    suspend fun getAppConfig(){
        // 得到应用配置
        try {
            appConfig = configApi
                .appConfig(EmptyForm()).unwrapRoot()
        } catch (e: CancellationException) {
            // Rethrow cancellation so the caller's coroutine still stops; every other failure is
            // only printed and appConfig keeps its old value.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
