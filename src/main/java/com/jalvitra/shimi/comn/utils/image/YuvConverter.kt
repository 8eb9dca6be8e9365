/*
 * Converts NV21 frames to ARGB_8888 bitmaps with RenderScript's YUV-to-RGB intrinsic. One
 * RenderScript context and one intrinsic are created lazily on first use from CommonInit's context
 * and are reused by every call. Each call creates and destroys its own input and output
 * allocations. CommonInit must be initialized before the first conversion.
 */
package com.jalvitra.shimi.comn.utils.image

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import com.jalvitra.shimi.comn.init.CommonInit

object YuvConverter {
    /**
     * by lazy is synchronized by default, so the context is created only once even if the first
     * calls race.
     */
    private val renderScript: RenderScript by lazy {
        RenderScript.create(CommonInit.instance.context)
    }
    private val yuvToRgbIntrinsic: ScriptIntrinsicYuvToRGB by lazy {
        ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))
    }

    /**
     * nv21 is passed as one flat U8 array that the intrinsic reads as NV21, so width and height
     * must describe that frame. For example, a 640x480 frame needs 640*480*3/2 = 460800 bytes.
     */
    fun nv21ToBitmap(nv21: ByteArray, width: Int, height: Int): Bitmap {
        // 创建输入 Allocation
        val yuvType = Type.Builder(renderScript, Element.U8(renderScript))
            .setX(nv21.size)
        val inAllocation = Allocation.createTyped(renderScript, yuvType.create(), Allocation.USAGE_SCRIPT)

        // 创建输出 Allocation
        val rgbaType = Type.Builder(renderScript, Element.RGBA_8888(renderScript))
            .setX(width)
            .setY(height)
        val outAllocation = Allocation.createTyped(renderScript, rgbaType.create(), Allocation.USAGE_SCRIPT)

        // 将数据传入 Allocation
        inAllocation.copyFrom(nv21)

        // 设置 ScriptIntrinsicYuvToRGB
        yuvToRgbIntrinsic.setInput(inAllocation)
        // setInput and forEach both act on the shared intrinsic, so the input set here is the one
        // this forEach converts.
        yuvToRgbIntrinsic.forEach(outAllocation)

        // 转换为 Bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // copyTo fills the bitmap, after which both allocations are released. The context and the
        // intrinsic stay alive for later calls.
        outAllocation.copyTo(bitmap)
        inAllocation.destroy()
        outAllocation.destroy()

        return bitmap
    }

}
