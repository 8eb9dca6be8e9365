/*
 * Fetches the server's API and CDN domain lists and stores them in SharedPrefs, then calls the
 * optional callback.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.SharedPrefs

internal class ServerListRequest(
    private val model: BanNiViewModel,
    private val onDone: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        val domainInfo = model.appService.findDomainName().unwrapRoot()
        // Each list is stored as one comma-joined string, so ["a","b"] is stored as "a,b".
        SharedPrefs.saveString("AddressList", domainInfo.apiList.joinToString(","))
        SharedPrefs.saveString("CDNAddressList", domainInfo.cdnList.joinToString(","))
        onDone?.invoke()
    }
}
