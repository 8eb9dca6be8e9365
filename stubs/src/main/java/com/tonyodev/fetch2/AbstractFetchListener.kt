package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock

// Stand-in for Fetch2's AbstractFetchListener (the SDK is served by no registry here): the called
// members only.

/** A FetchListener whose callbacks do nothing, so a subclass overrides only what it needs. */
abstract class AbstractFetchListener : FetchListener {
    override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
    override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}
    override fun onCompleted(download: Download) {}
    override fun onError(download: Download, error: Error, throwable: Throwable?) {}
    override fun onPaused(download: Download) {}
    override fun onResumed(download: Download) {}
}
