package com.jalvitra.shimi.comn.callback

import android.view.View
import com.jalvitra.shimi.comn.widgets.emotion.Emotion

/**
 * 表情面板事件。type is the emotion group, "NORMAL" for inline emoji or "ANIMATION" for
 * animated ones sent as their own message.
 */
interface OnEmotionPanelListener {
    // 点击表情
    fun onEmotionClick(type: String, emotion: Emotion)

    // 长按表情，展示表情气泡
    fun onEmotionLongClick(type: String, view: View, emotion: Emotion)

    // 手指离开，收起表情气泡
    fun onDismissSuspend()

    // 点击删除键
    fun onDelete()

    // 点击自定义表情，code 为表情编码
    fun onCode(code: String)
}
