package com.luck.picture.lib.widget.bigimageview.frescoloader

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.widget.bigimageview.loader.ImageLoader
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the fork's Fresco-backed loader of the big-image viewer: downloads the image once (http(s)) into
 * the app's cache and hands the file to the callback; a file or content uri is copied. A cancelled request
 * reports nothing.
 */
class FrescoImageLoader private constructor(private val context: Context) : ImageLoader {
    private val running = ConcurrentHashMap<Int, Thread>()

    override fun loadImage(requestId: Int, uri: Uri, callback: ImageLoader.Callback) {
        val file = File(File(context.cacheDir, "bigimage").apply { mkdirs() }, uri.toString().hashCode().toString())
        if (file.exists()) {
            callback.onCacheHit(requestId, file)
            callback.onSuccess(file)
            return
        }
        callback.onCacheMiss(requestId, file)
        callback.onStart()
        val worker = Thread {
            try {
                val bytes = when (uri.scheme) {
                    "http", "https" -> client.newCall(Request.Builder().url(uri.toString()).build()).execute().use {
                        if (!it.isSuccessful) throw java.io.IOException("HTTP ${it.code()}")
                        it.body()!!.bytes()
                    }
                    else -> context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                }
                if (running.remove(requestId) == null) return@Thread
                file.writeBytes(bytes)
                callback.onProgress(100)
                callback.onFinish()
                callback.onSuccess(file)
            } catch (e: Exception) {
                if (running.remove(requestId) != null) {
                    callback.onFinish()
                    callback.onFail(e)
                }
            }
        }
        running[requestId] = worker
        worker.start()
    }

    override fun cancel(requestId: Int) {
        running.remove(requestId)
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        @JvmStatic
        fun with(context: Context): FrescoImageLoader = FrescoImageLoader(context.applicationContext)
    }
}
