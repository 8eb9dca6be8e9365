/*
 * Reports whether the URL's host resolves through DNS, returning true or false instead of
 * throwing.
 */
package com.jalvitra.shimi.comn.viewmodel

import kotlinx.coroutines.CoroutineScope
import java.net.InetAddress
import java.net.URL
import com.jalvitra.shimi.comn.utils.LogUtils

class AnalyseDomain(private val url: String) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return try {
            val host = URL(url).host
            // The resolved address is discarded; only the absence of an exception counts, and a
            // malformed URL also ends in the catch.
            InetAddress.getByName(host)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("域名解析失败$url")
            "域名解析失败$url"
            false
        }
    }
}
