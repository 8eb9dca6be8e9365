/*
 * Handles a finished download from one candidate CDN domain and decides whether to keep that
 * domain or move on. It reads the downloaded file as text, parses it as a CDNBean, and accepts the
 * domain only when the parsed code equals 200. On acceptance the domain is saved in MMKV and
 * CommonInit, and the view model's downloading state is cleared. Every other outcome, including a
 * thrown exception, passes the same candidate list to checkNextCdn.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CDNBean
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.tonyodev.fetch2.Download
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import com.jalvitra.shimi.comn.utils.LogUtils

internal class CdnDownloadListener(
    private val domain: String,
    private val model: BanNiViewModel,
    private val candidates: List<String>,
) : (Download) -> Unit {
    override fun invoke(download: Download) {
        try {
            // This checks the length of the file path string, not the file size. Downloads outside
            // the "cdn_download" namespace are treated as failures for this domain.
            if (download.file.length > 0 && download.namespace == "cdn_download") {
                val file = File(download.file)
                if (file.exists()) {
                    val fr = FileReader(file)
                    val br = BufferedReader(fr)
                    val sb = StringBuffer()
                    var s: String?
                    while (br.readLine().also { s = it } != null) {
                        sb.append(s)
                    }
                    br.close()
                    val content = sb.toString()
                    val result = JsonUtils.fromJson(content, CDNBean::class.java)
                    // built but not used
                    "下载结果" + JsonUtils.toJson(result)
                    // This covers both a parse result of null and a response that has no code.
                    if (result?.code == null) {
                        LogUtils.log("cdn域名$domain 检查成功，code 不存在")
                        BanNiViewModel.checkNextCdn(model, candidates)
                        return
                    }
                    // Only the exact code 200 is accepted. For example, 0 or 500 falls through to
                    // the next candidate.
                    if (result.code != null && result.code == 200) {
                        MmkvStore.mmKV.encode("CDNUrl", domain)
                        CommonInit.instance.setCdnDomain(domain)
                        // built but not used
                        "使用成功" + domain
                        LogUtils.log("cdn域名使用成功" + domain)
                        BanNiViewModel.setDownloadingState(model, false)
                    } else {
                        LogUtils.log("cdn域名$domain 检查成功，code 不是 200")
                        BanNiViewModel.checkNextCdn(model, candidates)
                    }
                } else {
                    LogUtils.log("cdn域名$domain 下载文件为空,检查下一个")
                    BanNiViewModel.checkNextCdn(model, candidates)
                }
            } else {
                LogUtils.log("cdn域名$domain 下载文件为空11,检查下一个")
                // built but not used
                "cdn域名$domain 下载文件为空11,检查下一个"
                LogUtils.log("cdn域名$domain  解析失败,检查下一个")
                BanNiViewModel.checkNextCdn(model, candidates)
            }
        } catch (e: Exception) {
            // Any read or parse error moves on to the next domain instead of stopping the check.
            BanNiViewModel.checkNextCdn(model, candidates)
            e.printStackTrace()
        }
    }
}
