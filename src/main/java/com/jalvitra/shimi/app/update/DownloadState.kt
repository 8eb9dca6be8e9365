package com.jalvitra.shimi.app.update

/**
 * Three states of a download. NONE means it has not started.
 */
enum class DownloadState {
    DONE,  //下载完成
    NONE,  //未下载
    DOWNLOADING //下载中
}
