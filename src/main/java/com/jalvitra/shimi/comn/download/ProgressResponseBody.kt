/*
 * Wraps a response body so that reading it reports download progress. Content length and type come
 * from the wrapped body. source() builds a counting source over the wrapped one once and caches
 * it. Each successful read passes the running percentage to the listener.
 */
package com.jalvitra.shimi.comn.download

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * 下载进度实现
 */
class ProgressResponseBody(responseBody: ResponseBody?, listener: DownloadListener) : ResponseBody() {

    var responseBody: ResponseBody? = null

    var listener: DownloadListener

    private var bufferedSource: BufferedSource? = null

    init {
        this.responseBody = responseBody
        this.listener = listener
    }

    override fun contentLength(): Long {
        return if (null == responseBody) 0 else responseBody!!.contentLength()
    }

    override fun contentType(): MediaType? {
        return if (null == responseBody) null else responseBody!!.contentType()
    }

    /**
     * Returns null when there is no wrapped body; otherwise repeated calls share one buffered
     * source, so the byte count runs across all reads.
     */
    override fun source(): BufferedSource? {

        if (bufferedSource == null) {
            val source = responseBody?.source() ?: return null
            bufferedSource = Okio.buffer(source(source))
        }

        return bufferedSource
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {

            var totalBytesRead = 0L

            @Throws(IOException::class)

            override fun read(sink: Buffer, byteCount: Long): Long {

                val bytesRead = super.read(sink, byteCount)

                // read() returns the number of bytes read, or -1

                // if this source is exhausted.

                totalBytesRead += if (bytesRead != -1L) bytesRead else 0

                val contentLength = responseBody?.contentLength() ?: return -1

                // Skipped at end of stream and when the length is unknown or zero; for example, 50
                // of 200 bytes read gives 25.
                if (listener != null && bytesRead != -1L && contentLength > 0) {

                    listener.onProgress(((totalBytesRead * 100) / contentLength).toInt())

                }
                return bytesRead

            }

        }

    }

}
