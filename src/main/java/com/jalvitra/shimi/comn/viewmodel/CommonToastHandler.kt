/*
 * Shows only the content text of each common-toast message as a toast through ToastUtils.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CommonToast
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ToastUtils

class CommonToastHandler : MessageProcessor.CommonToastProcessor {
    //自定义提示
    override fun handleToast(data: CommonToast) {
        ToastUtils.show(data.content)
    }
}
