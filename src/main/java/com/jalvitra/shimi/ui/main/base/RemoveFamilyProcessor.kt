package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.RemoveFamilyEvent
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ToastUtils

class RemoveFamilyProcessor : MessageProcessor.RemoveFamilyListener {

    override fun onEvent(data: RemoveFamilyEvent) {
        // Only shows a toast. The family name is inserted into the message exactly as received.
        ToastUtils.show("你已被踢出【${data.familyName}】家族群聊")
    }
}
