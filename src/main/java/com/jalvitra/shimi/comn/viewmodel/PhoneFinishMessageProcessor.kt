/*
 * Listens for phone-finish messages and opens the finish screen, passing the received call result
 * as a parcelable extra under the BEAN key.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.bean.beans.PhoneCallResultInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

class PhoneFinishMessageProcessor : MessageProcessor.MessageListener {

    override fun onMessage(data: PhoneCallResultInfo) {
        ARouter.getInstance().build("/AGORA/activity/PhoneFinishActivity")
            .withParcelable(IntentParamKey.BEAN.name, data)
            .navigation()
    }
}
