package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock

// Stand-in for Fetch2's FetchListener (the SDK is served by no registry here): the called members
// only. Every callback runs on the main thread.

/** Download events of one Fetch instance. */
interface FetchListener {
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
    fun onPaused(download: Download)
    fun onResumed(download: Download)
}
