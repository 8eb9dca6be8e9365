package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

/** Another user calls: the call's info is fetched and the incoming call shown (PhoneCallViewModel.getVoiceCallInfo). */
class NetCallInviteHandler : MessageProcessor.NetCallInviteListener {
    override fun onInvite(data: NetCallBean) {
        ViewModelManager.getPhoneCallViewModel().getVoiceCallInfo(data.callId)
    }
}
