/*
 * Inflates a fixed guide layout into a RelativeLayout and adds no behaviour of its own; the layout
 * alone decides what is shown.
 */
package com.jalvitra.shimi.core.widgets.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.jalvitra.shimi.core.R

/**
 * 引导发送消息
 */
class GuideToSendMessageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs){

    init {
        LayoutInflater.from(context).inflate(R.layout.view_guide_to_send_message_mj, this)
    }

}
