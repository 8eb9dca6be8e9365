/*
 * Callback run when a domain passes its check: it saves the URL under the "EnableUrl" key in MMKV,
 * clears the model's domain-checking flag, and logs the result.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.utils.LogUtils

internal class DomainEnableAction(private val url: String, private val model: BanNiViewModel) : () -> Unit {
    override fun invoke() {
        MmkvStore.mmKV.encode("EnableUrl", url)
        model.isDomainChecking = false
        LogUtils.log("域名使用成功:$url")
        // A second log line, which adds the session address, is written only when that address is
        // non-empty.
        if (SessionStore.getAddress().isNotEmpty()) {
            LogUtils.log("域名使用成功:$url  ${SessionStore.getAddress()}")
        }
    }
}
