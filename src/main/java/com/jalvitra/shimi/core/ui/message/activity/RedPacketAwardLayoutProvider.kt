/*
 * When invoked, supplies the layout resource id for the red-packet award dialog.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.core.R

/** 红包领取弹窗布局 */
private object RedPacketAwardLayoutProvider : () -> Int {
    override fun invoke(): Int = R.layout.dialog_red_packet_award
}
