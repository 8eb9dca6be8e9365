/*
 * Scales the red, green and blue of every pixel by one factor through a color matrix. The source
 * is drawn into a new ARGB_8888 bitmap, so the source itself stays unchanged.
 */
package com.jalvitra.shimi.comn.utils.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

object BrightnessFilter {
    /**
     *
     * @param srcBitmap 原图
     * @param brightness 亮度系数（RGB通道乘数）
     * @return 调节亮度后的位图
     */
    fun adjustBrightness(srcBitmap: Bitmap, brightness: Float): Bitmap {
        // 初始化一个与原始图片宽高相同的bitmap
        val bmp = Bitmap.createBitmap(
            srcBitmap.width,
            srcBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        // 创建一个矩阵
        val cMatrix = ColorMatrix()

        // Only the diagonal scales the channels; alpha keeps factor 1 and all offsets are 0.
        // Results clamp to 0-255: with 1.2, a value of 200 becomes 240, and 230 would become 276,
        // clamped to 255. A factor of 1.0 copies the image as it is.
        cMatrix.set(
            floatArrayOf(
                brightness, 0f, 0f, 0f, 0f, // red
                0f, brightness, 0f, 0f, 0f, // green
                0f, 0f, brightness, 0f, 0f, // blue
                0f, 0f, 0f, 1f, 0f  // alpha
            )
        )

        val paint = Paint()

        paint.colorFilter = ColorMatrixColorFilter(cMatrix)
        val canvas = Canvas(bmp)

        canvas.drawBitmap(srcBitmap, 0f, 0f, paint)
        return bmp
    }
}
