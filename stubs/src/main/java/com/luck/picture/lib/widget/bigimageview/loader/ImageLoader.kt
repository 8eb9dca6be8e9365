package com.luck.picture.lib.widget.bigimageview.loader

import android.net.Uri
import java.io.File

/**
 * Stand-in for the big-image loader interface of the private PictureSelector fork (not in the served
 * PictureSelector): load an image to a local file, reporting through [Callback]; cancel by request id.
 */
interface ImageLoader {
    fun loadImage(requestId: Int, uri: Uri, callback: Callback)

    fun cancel(requestId: Int)

    interface Callback {
        fun onCacheHit(page: Int, image: File)
        fun onCacheMiss(page: Int, image: File)
        fun onStart()
        fun onProgress(progress: Int)
        fun onFinish()
        fun onSuccess(image: File)
        fun onFail(error: Exception)
    }
}
