/*
 * Collects stateless Bitmap helpers for several jobs: gradient tinting drawn in place on a
 * caller's bitmap, Base64 and JPEG conversion, center crop with scaling, rotation, size probing of
 * an image file, and capture of views into bitmaps. No state is shared between calls, and each
 * function works only on its arguments. loadBitmapAsync runs decodeBase64Bitmap on the io
 * scheduler and then posts the result to the main thread. encodeToBase64 produces the Base64 form
 * from a quality-100 JPEG. The gradient functions change the bitmap they are given and
 * rotateBitmap may recycle it, so callers must not assume the input stays untouched.
 */
package com.jalvitra.shimi.comn.utils.image

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.core.view.drawToBitmap
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object BitmapUtils {

    /**
     * Requires a mutable bitmap, since the Canvas draws straight into it, and the returned value
     * is that same instance. With SRC_IN each pixel takes the gradient's color scaled by the
     * pixel's existing alpha. The image's shape survives but its colors are replaced, and fully
     * transparent pixels stay transparent.
     */
    fun applyGradientMask(originalBitmap: Bitmap, colors: IntArray? = null): Bitmap? {
        // LinearGradient needs at least two colors, so an empty or null array becomes two blacks
        // and a single color is doubled. For example, [RED] turns into [RED, RED], a flat red.
        val finalColors = if (colors == null || colors.isEmpty()) {
            intArrayOf(Color.BLACK, Color.BLACK) // 默认值：两侧都是黑色
        } else if (colors.size == 1) {
            intArrayOf(colors[0], colors[0]) // 只提供一个颜色时，两端都使用该颜色
        } else {
            colors // 使用传入的颜色数组
        }
        val width = originalBitmap.width
        val height = originalBitmap.height
        val canvas = Canvas(originalBitmap)
        // 创建渐变色的 Paint
        val paint = Paint()
        // Runs diagonally from the top-left to the bottom-right corner, and with null positions
        // the colors are spread evenly along it.
        val shader = LinearGradient(
            0f, 0f, width.toFloat(), height.toFloat(),
            finalColors, // 渐变颜色
            null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        return originalBitmap
    }

    /**
     * Uses the same color handling and diagonal gradient as applyGradientMask, but SRC_OVER paints
     * the gradient on top of the pixels. The image only shows through where the gradient colors
     * carry alpha, so with the opaque black default the whole bitmap turns black. It also needs a
     * mutable bitmap and returns the same instance.
     */
    fun applyGradientOverlay(originalBitmap: Bitmap, colors: IntArray? = null): Bitmap? {
        val finalColors = if (colors == null || colors.isEmpty()) {
            intArrayOf(Color.BLACK, Color.BLACK) // 默认值：两侧都是黑色
        } else if (colors.size == 1) {
            intArrayOf(colors[0], colors[0]) // 只提供一个颜色时，两端都使用该颜色
        } else {
            colors // 使用传入的颜色数组
        }
        val width = originalBitmap.width
        val height = originalBitmap.height
        val canvas = Canvas(originalBitmap)
        // 创建渐变色的 Paint
        val paint = Paint()
        val shader = LinearGradient(
            0f, 0f, width.toFloat(), height.toFloat(),
            finalColors, // 渐变颜色
            null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        return originalBitmap
    }

    /**
     * @param    baseStr     base64数据
     * @return   返回Base64 解码后的图片
     */
    fun decodeBase64Bitmap(baseStr: String): Bitmap? {
        // Returns null for an empty string, for text that Base64 rejects (the exception is caught
        // below), and when BitmapFactory cannot decode the bytes as an image.
        if (!TextUtils.isEmpty(baseStr)) {
            val byteArray: ByteArray
            try {
                // Every space is read as '+', so Base64 text whose plus signs were turned into
                // spaces in transit still decodes.
                byteArray = Base64.decode(baseStr.replace(' ', '+'), Base64.DEFAULT)
                return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Decoding runs on the io scheduler and the callback always fires on the main thread. RxJava 3
     * does not let map return null, so a failed decode arrives as an error. That is why
     * callback(null) in the error handler covers both that case and any other failure.
     */
    @SuppressLint("CheckResult")
    fun loadBitmapAsync(baseStr: String, callback: (Bitmap?) -> Unit) {
        Observable.just(baseStr)
            .observeOn(Schedulers.io())
            .map { str -> decodeBase64Bitmap(str) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap -> callback(bitmap) }, { callback(null) })
    }

    /**
     * 把原始盘数据转成限制在maxSize以内的byte数组
     *
     * @param bitmap  原图
     * @param maxSize 大限制（KB）
     * @return 压缩后的JPEG数据
     */
    fun compressToBytesLimited(bitmap: Bitmap, maxSize: Int): ByteArray {
        var bos: ByteArrayOutputStream? = null
        var result: ByteArray? = null
        var quality: Int = 100
        try {
            bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
            // maxSize is in KB and is compared using integer division, so 1535 bytes counts as 1
            // KB. An image that is already within the limit is returned at quality 100.
            if (bos.toByteArray().size / 1024 > maxSize) {
                // Each pass recompresses from the bitmap at the current quality and then lowers it
                // by 10, so the passes run at 100 again, then 90, 80 and so on. The loop stops
                // once a pass at quality 0 has run, so the returned bytes may still exceed
                // maxSize.
                while (bos.toByteArray().size / 1024 > maxSize) {
                    bos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
                    if (quality <= 0) {
                        break
                    }
                    val nextSize = quality - 10
                    quality = if (nextSize > 0) nextSize else 0
                }
            }
            result = bos.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            bos?.close()
        }
        return result!!
    }

    @Throws(IOException::class)
    fun compressToJpeg(bitmap: Bitmap, quality: Int = 100): ByteArray {
        var outputStream: ByteArrayOutputStream? = null
        var jpegBytes: ByteArray? = null
        try {
            outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            jpegBytes = outputStream.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            outputStream?.close()
        }
        return jpegBytes!!
    }

    /**
     * 把原始盘数据转成Base64编码
     */
    fun encodeToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            // A null bitmap skips this block and yields null.
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                // Reading after close works because closing a ByteArrayOutputStream leaves its
                // buffer intact.
                val bitmapBytes = baos.toByteArray()
                // Base64.DEFAULT wraps the output with a newline every 76 characters.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: Exception) {
                // 关闭失败时忽略
            }
        }
        return result
    }

    /**
     * Crops the largest centered region that has the target aspect ratio, then scales it uniformly
     * to the target size. For 400x300 to 200x200 the source is wider (1.33 > 1), so pw = 300, px =
     * 50 and scale = 200/300, giving a 300x300 crop scaled to 200x200. A taller source takes the
     * else branch and trims the top and bottom instead.
     */
    fun cropCenterScaled(inBitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        val inWidth = inBitmap.width
        val inHeight = inBitmap.height
        var px = 0
        var py = 0
        var pw = inWidth
        var ph = inHeight
        val px_target = targetWidth.toFloat()
        val py_target = targetHeight.toFloat()
        val aspect_target = px_target / py_target
        val aspect_now = inWidth.toFloat() / inHeight.toFloat()
        // 裁剪与目标宽高比一致的居中区域，并按统一比例缩放
        val scale: Float
        if (aspect_now > aspect_target) {
            pw = (aspect_target * inHeight).toInt()
            px = (inWidth - pw) / 2;
            // Scaling by height is enough here, because the crop's width already matches the
            // target ratio.
            scale = py_target / inHeight
        } else {
            ph = (inWidth / aspect_target).toInt()
            py = (inHeight - ph) / 2;
            scale = px_target / inWidth
        }
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        return Bitmap.createBitmap(inBitmap, px, py, pw, ph, matrix, true)
    }

    /**
     * Reads only the header: with inJustDecodeBounds set, no pixels are allocated and the size
     * lands in options. Returns null only when the file is missing, and an existing file that is
     * not a readable image gives [-1, -1].
     */
    fun readImageSize(path: String): Array<Int>? {
        val file = File(path)
        if (!file.exists()) { // 文件不存在
            return null
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        return arrayOf(width, height)
    }

    /**
     * Multiples of 360, including 0 and negatives like -720, return the input untouched. Otherwise
     * the input is recycled once a different bitmap exists, so callers must use only the returned
     * one afterwards.
     */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap? {
        if (degrees % 360 == 0) {
            return bitmap
        }
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.setRotate(degrees.toFloat(), (width / 2).toFloat(), (height / 2).toFloat())
        // createBitmap sizes the output to the bounds of the rotated image, so a 400x300 bitmap
        // turned 90 degrees comes back as 300x400.
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        if (rotatedBitmap != bitmap) {
            bitmap.recycle()
        }
        return rotatedBitmap
    }

    /**
     * drawToBitmap needs the view to be laid out and throws IllegalStateException otherwise.
     */
    fun captureView(v: View): Bitmap {
        return v.drawToBitmap(Bitmap.Config.ARGB_8888)
    }

    /**
     * Draws pv in full, then cuts out v's rectangle using v's screen coordinates as offsets into
     * pv's bitmap. These offsets match only when pv's top-left corner sits at the screen origin;
     * otherwise the cut is shifted. If the region reaches past pv's bitmap, createBitmap throws
     * IllegalArgumentException.
     */
    fun captureViewRegion(pv: View, v: View): Bitmap {
        val bmp: Bitmap = pv.drawToBitmap(Bitmap.Config.ARGB_8888)
        val sw = v.width
        val sh = v.height
        val location = IntArray(2) // 存放方法返回的X，Y值
        v.getLocationOnScreen(location) //获取在整个屏幕内的绝对坐标
        val x = location[0]
        val y = location[1]
        val target = Bitmap.createBitmap(bmp, x, y, sw, sh)
        return target
    }

}
