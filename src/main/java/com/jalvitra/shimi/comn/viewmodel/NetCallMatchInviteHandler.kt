/*
 * Shows a call-match invite dialog, tagged "Match", through TopDialogManager only when the user is
 * neither in a phone call nor online in anonymous voice; otherwise the invite is dropped.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.NetCallMatchInviteBean
import com.jalvitra.shimi.comn.manager.TopDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

class NetCallMatchInviteHandler : MessageProcessor.NetCallMatchInviteProcessor {
    override fun handleMatchInvite(data: NetCallMatchInviteBean) {
        if (!PhoneCallViewModel.isInCall() && !AnonymousVoiceViewModel.isVoiceOnline()) {
            TopDialogManager.showCallMatchDialog(data,"Match")
        }
    }
}
