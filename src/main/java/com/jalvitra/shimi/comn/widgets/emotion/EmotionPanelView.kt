package com.jalvitra.shimi.comn.widgets.emotion

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jalvitra.shimi.comn.interfaces.EmotionPanelListener
import com.jalvitra.shimi.comn.callback.OnEmotionPanelListener

/**
 * The emoji panel under the publish screen's input; it reports to [mListener].
 */
class EmotionPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var mListener: EmotionPanelListener? = null

    fun setMListener(listener: EmotionPanelListener?) {
        mListener = listener
    }

    private var onEmotionPanelListener: OnEmotionPanelListener? = null

    /** The group chat's listener. */
    fun setListener(listener: OnEmotionPanelListener?) {
        onEmotionPanelListener = listener
    }
}
