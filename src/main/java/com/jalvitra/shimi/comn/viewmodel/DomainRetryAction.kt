/*
 * Callback run when a domain fails its check: it logs the failure, drops the first entry of the
 * shared list and calls checkDomains again on the entries left.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.utils.LogUtils

internal class DomainRetryAction(private val url: String, private val urls: MutableList<String>, private val model: BanNiViewModel) : () -> Unit {
    override fun invoke() {
        LogUtils.log("域名$url 联网检查不可用,检查下一个")
        if (SessionStore.getAddress().isNotEmpty()) {
            LogUtils.log("域名$url 联网检查不可用,检查下一个  ${SessionStore.getAddress()}")
        }
        // Throws NoSuchElementException if the list is already empty.
        urls.removeFirst()
        model.checkDomains(urls)
    }
}
