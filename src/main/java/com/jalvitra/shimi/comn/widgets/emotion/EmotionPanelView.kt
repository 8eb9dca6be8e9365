package com.jalvitra.shimi.comn.widgets.emotion

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.interfaces.EmotionPanelListener
import com.jalvitra.shimi.comn.callback.OnEmotionPanelListener

/**
 * The emoji panel under an input: a grid of [EmotionParser.panelEmotions] and a delete key; a tap, a long
 * press or the delete key reports to [mListener] (publish screen) and the chat's listener.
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

    init {
        val grid = GridLayout(context).apply { columnCount = 7 }
        for ((type, emotion) in EmotionParser.panelEmotions()) {
            grid.addView(key(emotion.drawableRes).apply {
                contentDescription = emotion.text
                setOnClickListener {
                    mListener?.onEmotionSelected(type, emotion)
                    onEmotionPanelListener?.onEmotionClick(type, emotion)
                }
                setOnLongClickListener { view ->
                    mListener?.onEmotionLongPress(type, view, emotion)
                    onEmotionPanelListener?.onEmotionLongClick(type, view, emotion)
                    true
                }
            })
        }
        grid.addView(key(android.R.drawable.ic_input_delete).apply {
            contentDescription = "删除"
            setOnClickListener {
                mListener?.onEmotionDeleted("NORMAL")
                onEmotionPanelListener?.onDelete()
            }
        })
        addView(grid)
    }

    private fun key(res: Int) = ImageView(context).apply {
        setImageResource(res)
        val padding = dp2px(8)
        setPadding(padding, padding, padding, padding)
        layoutParams = GridLayout.LayoutParams().apply { width = dp2px(44); height = dp2px(44) }
    }

    /** The group chat's listener. */
    fun setListener(listener: OnEmotionPanelListener?) {
        onEmotionPanelListener = listener
    }
}
