/*
 * Callbacks for an emotion panel: opening and closing it, and selecting, long-pressing or deleting
 * an emotion by its string key.
 */
package com.jalvitra.shimi.comn.interfaces

import android.view.View
import com.jalvitra.shimi.comn.widgets.emotion.Emotion

interface EmotionPanelListener {
    fun onPanelOpen()
    fun onEmotionSelected(key: String, emotion: Emotion)
    fun onEmotionLongPress(key: String, view: View, emotion: Emotion)
    fun onEmotionDeleted(key: String)
    fun onPanelClose()
}
