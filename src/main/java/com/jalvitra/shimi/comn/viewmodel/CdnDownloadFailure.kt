/*
 * Runs when a download of one candidate CDN domain fails: it logs the domain and asks the view
 * model to try the next candidate.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.utils.LogUtils

internal class CdnDownloadFailure(
    private val domain: String,
    private val model: BanNiViewModel,
    private val candidates: List<String>,
) : () -> Unit {
    override fun invoke() {
        LogUtils.log("cdn域名$domain 下载失败,检查下一个")
        // built but not used
        "下载失败" + domain
        BanNiViewModel.checkNextCdn(model, candidates)
    }
}
