package com.jalvitra.shimi.comn.download

/**
 * 下载监听器
 */
interface DownloadListener{

    /**
     * 开始下载
     */
    fun onStart()

    /**
     * 下载完成
     * @param path 文件路径
     */
    fun onSuccess(path: String)

    /**
     * 下载失败
     * @param message 失败信息
     */
    fun onFail(message: String)

    /**
     * 更新进度条
     * @param progress 下载进度
     */
    fun onProgress(progress: Int)

}
