package com.tonyodev.fetch2core

import java.io.File

// Stand-in for Fetch2 core's Downloader (the SDK is served by no registry here). Its one member is
// the stand-in's own step, not the SDK's: a blocking fetch of a url into a file.

/** The client a Fetch instance downloads with; see com.tonyodev.fetch2okhttp.OkHttpDownloader. */
interface Downloader {
    /**
     * Requests [url] and, on a 2xx answer, writes the body to [file] (replacing it), calling
     * [onProgress] with the bytes written and the total (-1 when unknown) after each chunk; a false
     * answer stops the copy. Returns the HTTP status code; I/O failures and a body shorter than
     * its announced length are thrown.
     */
    fun execute(url: String, file: File, onProgress: (downloaded: Long, total: Long) -> Boolean): Int
}
