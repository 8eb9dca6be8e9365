package com.tonyodev.fetch2okhttp

import com.tonyodev.fetch2core.Downloader
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

// Stand-in for Fetch2's OkHttp downloader module (served by no registry here): the called members
// only. It really downloads, over the given OkHttp 3 client.

/** Downloads with [okHttpClient], or a default client when it is null. */
class OkHttpDownloader(okHttpClient: OkHttpClient? = null) : Downloader {
    private val client: OkHttpClient = okHttpClient ?: OkHttpClient()

    override fun execute(url: String, file: File, onProgress: (Long, Long) -> Boolean): Int {
        val call = client.newCall(Request.Builder().url(url).get().build())
        call.execute().use { response ->
            if (!response.isSuccessful) return response.code()
            val body = response.body() ?: throw IOException("empty response body")
            val total = body.contentLength()
            file.absoluteFile.parentFile?.mkdirs()
            var written = 0L
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        written += count
                        if (!onProgress(written, total)) {
                            call.cancel()
                            return response.code()
                        }
                    }
                }
            }
            if (total >= 0 && written < total) throw IOException("body ended at $written of $total bytes")
            return response.code()
        }
    }
}
