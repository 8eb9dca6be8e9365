package com.jalvitra.shimi.comn.widgets.emotion

import android.content.Context
import android.util.AttributeSet
import com.effective.android.panel.view.panel.PanelView

/**
 * 私聊输入框下方的面板（表情、更多功能），由面板切换器按 id 显示或收起。
 */
class PrivateChatPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PanelView(context, attrs)
