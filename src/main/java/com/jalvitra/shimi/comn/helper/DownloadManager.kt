/*
 * Runs three separate Fetch download queues, for apks, CDN resources and general files. Each queue
 * has its own namespace and a lazily built configuration, and all three use an OkHttp-based
 * downloader. Each start method checks that its queue is not closed, builds a target path, and
 * enqueues a high-priority request on any network type. The apk path is a subdirectory of the app
 * files directory, unless the caller passes a full path. The apk and CDN queues each get a single
 * listener, which is added only if it is not already in the queue's listener set. On completion
 * the apk listener installs or shows a toast, depending on the shared autoInstall flag. The CDN
 * listener drops the finished download and runs the callbacks saved under its request id, or falls
 * back to onSuccess or onFailed.
 */
package com.jalvitra.shimi.comn.helper

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.DefaultFetchNotificationManager
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 *功能描述：下载管理
 */
object DownloadManager {
    //默认的分组id
    const val defaultGroupId = 99
    /**
     * Each startCdnDownload call replaces them. They are used for a CDN download that has no
     * callbacks of its own in cdnCallbacks.
     */
    var onSuccess: ((Download) -> Unit)? = null
    var onFailed: (() -> Unit)? = null
    /**
     * Maps a CDN request id to its success and failure callbacks. An entry is added just before
     * enqueue, and the listener removes it on completion or error, so each pair runs at most once.
     */
    private val cdnCallbacks = ConcurrentHashMap<Int, Pair<(Download) -> Unit, () -> Unit>>()

    /**
     * Allows up to 3 parallel downloads and 3 automatic retries, reports progress every 500 ms,
     * and posts notifications through AppNotificationManager.
     */
    private val apkConfig by lazy {
        FetchConfiguration.Builder(CommonInit.instance.context)
            .enableLogging(false)
            .setNamespace(apkNamespace)
            .setProgressReportingInterval(500)
            .setDownloadConcurrentLimit(3)
            .setAutoRetryMaxAttempts(3)
            .setNotificationManager(notificationManager)
            .setHttpDownloader(OkHttpDownloader(ApiClient.createBasicClient()))
            .build()
    }

    /**
     * Created only when apkConfig is first built, because no other configuration refers to it.
     */
    private val notificationManager by lazy {
        AppNotificationManager(CommonInit.instance.context)
    }

    /**
     * Uses the same limits as apkConfig but has no notification manager.
     */
    private val fileConfig by lazy {
        FetchConfiguration.Builder(CommonInit.instance.context)
            .enableLogging(false)
            .setNamespace(fileNamespace)
            .setProgressReportingInterval(500)
            .setDownloadConcurrentLimit(3)
            .setAutoRetryMaxAttempts(3)
            .setHttpDownloader(OkHttpDownloader(ApiClient.createBasicClient()))
            .build()
    }
    /**
     * Runs one download at a time, with file-exist checks and retry on network regain both turned
     * off.
     */
    private val cdnConfig by lazy {
        FetchConfiguration.Builder(CommonInit.instance.context)
            .enableLogging(false)
            .setNamespace(cdnNamespace)
            .setProgressReportingInterval(500)
            .enableFileExistChecks(false)
            .setDownloadConcurrentLimit(1)
            .enableRetryOnNetworkGain(false)
            .setHttpDownloader(OkHttpDownloader(ApiClient.createBasicClient()))
            .build()
    }

    /**
     * The Fetch instance is created from its configuration the first time it is accessed. It is
     * public so that AppNotificationManager and outside callers can reach it.
     */
    val apkFetch: Fetch by lazy { Fetch.Impl.getInstance(apkConfig) }
    private val cdnFetch: Fetch by lazy { Fetch.Impl.getInstance(cdnConfig) }
    val fileFetch: Fetch by lazy { Fetch.Impl.getInstance(fileConfig) }

    /**
     * Each listener is a single instance, which is what lets the contains check in the start
     * methods recognise it.
     */
    private val apkListener: AbstractFetchListener by lazy {
        ApkDownloadListener()
    }

    private val cdnListener: AbstractFetchListener by lazy {
        CdnDownloadListener()
    }

    private const val apkNamespace = "apk_download"
    private const val fileNamespace = "file_download"
    const val cdnNamespace = "cdn_download"

    /**
     * This single flag is overwritten by every startApkDownload call. Any apk that completes later
     * is handled according to the most recent value.
     */
    private var autoInstall = false//当前是否需要下载完成后自动安装

    /**
     * 下载apk
     * @param  resUrl 下载地址
     */
    fun startApkDownload(resUrl: String, needAutoInstall: Boolean = true) {
        // The flag is assigned before the closed check, so it changes even when the method then
        // returns early.
        autoInstall = needAutoInstall
        if (apkFetch.isClosed) {
            log("当前下载器不可用 已被关闭")
            return
        }
        if (!apkFetch.getListenerSet()
                .contains(apkListener)
        ) {//防止注册时 同一个下载器多次注册同一个监听引起回调不正常的问题
            apkFetch.addListener(apkListener)
        }

        apkFetch?.also {
            // The target directory is "<files path>/apk". If it cannot be created, the method
            // returns without enqueuing anything.
            val files =
                FileCacheUtils.getFilesPath(CommonInit.instance.context).let { path ->
                    FileCacheUtils.createDirIfNeeded("$path/apk")
                } ?: return

            // The file name is the text after the last "/", so "a/b/app.apk" is saved as
            // "<dir>/app.apk". A URL ending in "/" gives an empty name.
            resUrl.substringAfterLast("/").let { fileName ->
                val filePath = files.path + "/$fileName"
                val request = Request(resUrl, filePath).apply {
                    // Every apk request goes into group 100, whereas startFileDownload lets the
                    // caller choose the group.
                    setGroupId(100)
                    setPriority(Priority.HIGH)
                    setNetworkType(NetworkType.ALL)
                }
                it.enqueue(request)
            }
        }
    }

    /**
     * 下载cdn资源
     * @param  resUrl 下载地址
     */
    fun startCdnDownload(
        resUrl: String,
        success: (Download) -> Unit,
        failed: () -> Unit
    ) {
        // These shared fallbacks are replaced even if the method returns early below.
        onSuccess = success
        onFailed = failed
        "进来了 $resUrl"

        if (cdnFetch.isClosed) {
            // A closed queue reports failure to the caller at once, and nothing is stored in
            // cdnCallbacks.
            failed()
            log("当前下载器不可用 已被关闭")
            return
        }
        if (!cdnFetch.getListenerSet()
                .contains(cdnListener)
        ) {//防止注册时 同一个下载器多次注册同一个监听引起回调不正常的问题
            cdnFetch.addListener(cdnListener)
        }

        cdnFetch.also {
            // If the "cdn" directory cannot be created, the method returns without calling failed,
            // so the caller receives no callback.
            val files =
                FileCacheUtils.getFilesPath(CommonInit.instance.context).let { path ->
                    FileCacheUtils.createDirIfNeeded("$path/cdn")
                } ?: return

            resUrl.substringAfterLast("/").let { fileName ->
                val filePath = files.path + "/$fileName"
                val request = Request(resUrl, filePath).apply {
                    setPriority(Priority.HIGH)
                    setNetworkType(NetworkType.ALL)
                    setGroupId(900)
                }
                // The key is the request id. Another request with the same id replaces the earlier
                // pair.
                cdnCallbacks[request.id] = success to failed
                it.enqueue(request)
            }
        }
    }

    /**
     * Saves the file under "<files path>/audio". No listener is registered on fileFetch and no
     * group is set, so this manager does not report the result.
     */
    fun startAudioDownload(url: String) {
        if (fileFetch.isClosed) {
            log("当前下载器不可用 已被关闭")
            return
        }
        fileFetch.also {
            val files =
                FileCacheUtils.getFilesPath(CommonInit.instance.context).let { path ->
                    FileCacheUtils.createDirIfNeeded("$path/audio")
                } ?: return

            url.substringAfterLast("/").let { fileName ->
                val filePath = files.toString() + "/$fileName"
                val request = Request(url, filePath).apply {
                    setPriority(Priority.HIGH)
                    setNetworkType(NetworkType.ALL)
                }
                it.enqueue(request)
            }
        }
    }
    /**
     * 下载文件
     * @param  url 下载地址
     * @param  pathName 完整路径+文件名
     * @param groupType 分组id
     */
    fun startFileDownload(
        url: String,
        pathName: String,
        groupType: Int = defaultGroupId
    ) {
        // pathName is used as it is, and no directory is created for it.
        if (fileFetch.isClosed) {
            log("当前下载器不可用 已被关闭")
            return
        }
        fileFetch.also {
            val request = Request(url, pathName).apply {
                setPriority(Priority.HIGH)
                setGroupId(groupType)
                setNetworkType(NetworkType.ALL)
            }
            it.enqueue(request)
        }
    }

    /**
     * 自定义NotificationManager
     */
    class AppNotificationManager(context: Context) : DefaultFetchNotificationManager(context) {
        /**
         * Ignores the namespace it is given and always returns apkFetch. Only apkConfig uses this
         * notification manager.
         */
        override fun getFetchInstanceForNamespace(namespace: String): Fetch {
            log("getFetchInstanceForNamespace=${namespace} currentDownloadFetch=${apkFetch.namespace}")

            val fetch = apkFetch
            return fetch
        }
    }

    /**
     * apk下载会回调监听
     */
    private class ApkDownloadListener : AbstractFetchListener() {
        override fun onStarted(
            download: Download,
            downloadBlocks: List<DownloadBlock>,
            totalBlocks: Int
        ) {
            log("onStarted totalBlocks=$totalBlocks")
        }

        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            log("onError=$error")
        }

        override fun onProgress(
            download: Download,
            etaInMilliSeconds: Long,
            downloadedBytesPerSecond: Long
        ) {
            log("onProgress 进度=${download.progress} etaInMilliSeconds=$etaInMilliSeconds downloadedBytesPerSecond=$downloadedBytesPerSecond")
        }

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
            log("onDownloadBlockUpdated downloadBlock=$downloadBlock  totalBlocks=$totalBlocks")
        }

        override fun onCompleted(download: Download) {
            log("onCompleted")
            // Installs only when autoInstall is set, the file path is not empty and the namespace
            // is the apk namespace. For example, with autoInstall false the user sees a toast
            // instead. If the file is missing, neither happens.
            if (autoInstall && download.file.isNotEmpty() && download.namespace == apkNamespace) {
                val file = File(download.file)
                if (file.exists()) AppUtils.installApp(file)
            } else {
                ToastUtils.show("下载完成了")
            }
        }

        override fun onResumed(download: Download) {
            log("onResumed")
        }

        override fun onPaused(download: Download) {
            log("onPaused")
        }
    }

    /**
     * cdn下载会回调监听
     */
    private class CdnDownloadListener : AbstractFetchListener() {
        override fun onStarted(
            download: Download,
            downloadBlocks: List<DownloadBlock>,
            totalBlocks: Int
        ) {
            log("onStarted totalBlocks=$totalBlocks")
        }

        /**
         * The failed download is removed from the queue. The pair stored for its id is used if
         * there is one; otherwise the shared onFailed runs, and if both are null nothing is
         * called.
         */
        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            log("onError=$error +url= ${download.url}")
            cdnFetch.remove(download.id)
            (cdnCallbacks.remove(download.id)?.second ?: onFailed)?.let { it() }
        }

        override fun onProgress(
            download: Download,
            etaInMilliSeconds: Long,
            downloadedBytesPerSecond: Long
        ) {
            log("onProgress 进度=${download.progress} etaInMilliSeconds=$etaInMilliSeconds downloadedBytesPerSecond=$downloadedBytesPerSecond")
        }

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
            log("onDownloadBlockUpdated downloadBlock=$downloadBlock  totalBlocks=$totalBlocks")
        }

        /**
         * The download is removed first. Then the stored success callback for its id is used, or
         * else the shared onSuccess from the latest startCdnDownload, which receives the Download
         * with its saved file path.
         */
        override fun onCompleted(download: Download) {
            log("cdn onCompleted")
            //完成后移除下载
            cdnFetch.remove(download.id)
            (cdnCallbacks.remove(download.id)?.first ?: onSuccess)?.let { it(download) }
        }

        override fun onResumed(download: Download) {
            log("onResumed")
        }

        override fun onPaused(download: Download) {
            log("onPaused")
        }
    }
}
