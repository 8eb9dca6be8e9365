package com.luck.picture.lib.widget.bigimageview.frescoloader

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.widget.bigimageview.loader.ImageLoader
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the fork's loader that brings a big image to a local file: here a plain download (or a local
 * file as it is) into the cache folder, on a background thread; a cancelled request reports nothing more.
 */
class FrescoImageLoader private constructor(private val context: Context) : ImageLoader {
    private val running = ConcurrentHashMap<Int, Thread>()

    override fun loadImage(requestId: Int, uri: Uri, callback: ImageLoader.Callback) {
        val thread = Thread {
            val file = File(context.cacheDir, "bigimage_" + uri.toString().hashCode())
            try {
                callback.onStart()
                if (uri.scheme == "file" || uri.scheme == null) {
                    val local = File(uri.path ?: "")
                    if (!local.exists()) throw java.io.FileNotFoundException(uri.toString())
                    callback.onCacheHit(0, local)
                    done(requestId) { callback.onSuccess(local) }
                } else if (file.exists()) {
                    callback.onCacheHit(0, file)
                    done(requestId) { callback.onSuccess(file) }
                } else {
                    callback.onCacheMiss(0, file)
                    URL(uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    callback.onProgress(100)
                    done(requestId) { callback.onSuccess(file) }
                }
            } catch (e: Exception) {
                done(requestId) { callback.onFail(e) }
            } finally {
                running.remove(requestId)
                callback.onFinish()
            }
        }
        running[requestId] = thread
        thread.start()
    }

    private fun done(requestId: Int, report: () -> Unit) {
        if (running.containsKey(requestId)) report()
    }

    override fun cancel(requestId: Int) {
        running.remove(requestId)
    }

    companion object {
        @JvmStatic
        fun with(context: Context): FrescoImageLoader = FrescoImageLoader(context)
    }
}
