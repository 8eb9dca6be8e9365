package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.helper.LogHelper
import kotlinx.coroutines.CoroutineScope
import java.net.InetAddress
import java.net.URL

/**
 * Returns true only when the URL parses and its host resolves; any exception, including a
 * malformed URL, yields false.
 */
class AnalyseDomain(private val url: String) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            val host = URL(url).host
            InetAddress.getByName(host)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.logE("域名解析失败$url")
            "域名解析失败$url"
            false
        }
    }
}
