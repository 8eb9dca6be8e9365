package com.tonyodev.fetch2core

// Stand-in for Fetch2 core's DownloadBlock (the SDK is served by no registry here): the called
// members only. The stand-in downloads each file as one block, so a download has a single block.

/** One byte range of a download and how much of it is written. */
interface DownloadBlock {
    val downloadId: Int
    val blockPosition: Int
    val downloadedBytes: Long
}
