/*
 * Builder holds each setting until build copies it into the configuration. When no downloader is
 * set, build uses OkHttpDownloader, whereas Fetch2 falls back to HttpUrlConnectionDownloader.
 */
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2okhttp.OkHttpDownloader

// Stand-in for Fetch2's FetchConfiguration (the SDK is served by no registry here): the called
// members only. Logging, file-exist checks and retry on network gain are accepted and have no
// effect in the stand-in.

/** Settings of the Fetch instances built from it; see [Builder]. */
class FetchConfiguration private constructor(
    val appContext: Context,
    val namespace: String,
    val concurrentLimit: Int,
    val progressReportingIntervalMillis: Long,
    val httpDownloader: Downloader,
    val maxAutoRetryAttempts: Int,
    val fetchNotificationManager: FetchNotificationManager?,
) {

    class Builder(context: Context) {
        private val appContext = context.applicationContext ?: context
        private var namespace = "LibGlobalFetchLib"
        private var concurrentLimit = 1
        private var progressReportingIntervalMillis = 2_000L
        private var loggingEnabled = false
        private var fileExistChecksEnabled = true
        private var retryOnNetworkGain = false
        private var httpDownloader: Downloader? = null
        private var maxAutoRetryAttempts = 0
        private var notificationManager: FetchNotificationManager? = null

        /** An empty or null namespace means the global one. */
        fun setNamespace(namespace: String?): Builder {
            this.namespace = if (namespace.isNullOrEmpty()) "LibGlobalFetchLib" else namespace
            return this
        }

        fun setDownloadConcurrentLimit(downloadConcurrentLimit: Int): Builder {
            require(downloadConcurrentLimit >= 0) { "Concurrent limit cannot be less than 0" }
            concurrentLimit = downloadConcurrentLimit
            return this
        }

        fun setProgressReportingInterval(progressReportingIntervalMillis: Long): Builder {
            require(progressReportingIntervalMillis >= 0) { "progressReportingIntervalMillis cannot be less than 0" }
            this.progressReportingIntervalMillis = progressReportingIntervalMillis
            return this
        }

        /** Times a failed download is tried again before onError is reported. */
        fun setAutoRetryMaxAttempts(autoRetryMaxAttempts: Int): Builder {
            require(autoRetryMaxAttempts >= 0) { "The AutoRetryMaxAttempts has to be greater than -1" }
            maxAutoRetryAttempts = autoRetryMaxAttempts
            return this
        }

        fun setHttpDownloader(downloader: Downloader): Builder {
            httpDownloader = downloader
            return this
        }

        /**
         * The manager is stored in the configuration, but FetchImpl posts nothing through it,
         * while Fetch2 shows download notifications through it.
         */
        fun setNotificationManager(fetchNotificationManager: FetchNotificationManager?): Builder {
            notificationManager = fetchNotificationManager
            return this
        }

        fun enableLogging(enabled: Boolean): Builder {
            loggingEnabled = enabled
            return this
        }

        fun enableFileExistChecks(enabled: Boolean): Builder {
            fileExistChecksEnabled = enabled
            return this
        }

        fun enableRetryOnNetworkGain(enabled: Boolean): Builder {
            retryOnNetworkGain = enabled
            return this
        }

        fun build(): FetchConfiguration = FetchConfiguration(
            appContext,
            namespace,
            concurrentLimit,
            progressReportingIntervalMillis,
            httpDownloader ?: OkHttpDownloader(),
            maxAutoRetryAttempts,
            notificationManager,
        )
    }
}
