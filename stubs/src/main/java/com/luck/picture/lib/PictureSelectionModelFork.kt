package com.luck.picture.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Stand-in for a member of the private PictureSelector fork the code was written against, which the served
 * PictureSelector lacks: the size its gallery decodes thumbnails at. The fork loaded images itself; the served
 * picker needs an image engine before it opens, so this sets one that decodes at that size.
 */
fun PictureSelectionModel.glideOverride(width: Int, height: Int): PictureSelectionModel =
    imageEngine(ForkImageEngine(width, height))

/**
 * The fork's own image loader (the fork asked the app for no engine; the application sets this one as the picker's
 * default): decodes local images (paths or content uris) with BitmapFactory, and http(s) addresses fetched off the
 * main thread, thumbnails sampled down to about [width]x[height], 0 meaning full size.
 */
class ForkImageEngine(private val width: Int, private val height: Int) : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (url.startsWith("http")) Thread {
            val bitmap = decode(context, url, 0, 0)
            imageView.post { imageView.setImageBitmap(bitmap) }
        }.start() else imageView.setImageBitmap(decode(context, url, 0, 0))
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        loadImage(context, url, imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        imageView.setImageBitmap(decode(context, url, width, height))
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        imageView.setImageBitmap(decode(context, url, width, height))
    }

    private fun decode(context: Context, url: String, w: Int, h: Int): Bitmap? {
        fun open() = if (url.startsWith("content://")) context.contentResolver.openInputStream(Uri.parse(url))
        else if (url.startsWith("http")) java.net.URL(url).openStream()
        else java.io.FileInputStream(url.removePrefix("file://"))
        return runCatching {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open()?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            if (w > 0 && h > 0) while (bounds.outWidth / (sample * 2) >= w && bounds.outHeight / (sample * 2) >= h) sample *= 2
            open()?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
        }.getOrNull()
    }
}
