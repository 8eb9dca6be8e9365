/*
 * Sends OkHttp log lines to Logcat under the "OkHttp" tag, splitting long messages into chunks so
 * each line stays under a size limit.
 */
package com.jalvitra.shimi.comn.locator

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpLogger:HttpLoggingInterceptor.Logger {
    // 按日志长度上限分段
    private fun logChunked(tag: String, text: String) {
        // With the tag "OkHttp" (6 characters), each chunk is 3066 characters, so a 7000-character
        // message is logged as 3066, 3066 and 868.
        val chunkSize =
            3072 - tag.length
        var remaining = text
        while (remaining.length > chunkSize) {
            Log.d(tag, remaining.substring(0, chunkSize))
            remaining = remaining.substring(chunkSize)
        }
        Log.d(tag, remaining)
    }

    override fun log(message:String?) {
        // A null message logs one empty line.
        logChunked( "OkHttp", message ?: "")
    }
}
