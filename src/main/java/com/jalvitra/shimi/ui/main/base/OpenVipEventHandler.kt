/*
 * Reacts to the VIP-opening result event by showing a notice dialog, but only when the result
 * reports failure.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.bean.beans.OpenVipEventBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

internal class OpenVipEventHandler : MessageProcessor.EventMessageListener {
    override fun onEvent(data: OpenVipEventBean) {
        // A successful result shows nothing. On failure, the event's content text appears in a
        // dialog whose cancel button is labelled "got it".
        if (!data.success) {
            OrderDialogManager.show(
                CommonDialogFragment.newInstance(
                    content = data.content,
                    cancelText = "我知道了"
                )
            )
        }
    }
}
