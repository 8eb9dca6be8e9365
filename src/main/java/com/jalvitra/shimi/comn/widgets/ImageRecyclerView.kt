/*
 * Pauses Fresco image requests while a fling settles. It resumes them once the list is dragged
 * again or comes to rest, so decoding does not compete with the fling.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * 图片列表：快速滑动时暂停 Fresco 的图片请求，停下后恢复，减少滑动中的解码。
 */
class ImageRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Does nothing until Fresco has been initialised.
        if (!Fresco.hasBeenInitialized()) return
        val pipeline = Fresco.getImagePipeline()
        if (state == SCROLL_STATE_SETTLING) {
            pipeline.pause()
        } else if (pipeline.isPaused) {
            pipeline.resume()
        }
    }
}
