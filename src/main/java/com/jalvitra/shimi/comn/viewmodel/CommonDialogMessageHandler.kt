/*
 * Turns a common-dialog message into a CommonDialogFragment shown over the current activity,
 * copying the bean's title, content, picture, button texts, cancelable flag and mode into it.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.bean.beans.CommonDialogMsgBean
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

/**
 * 通用对话框消息处理器
 */
class CommonDialogMessageHandler : MessageProcessor.CommonDialogProcessor {
    override fun handleCommonDialog(data: CommonDialogMsgBean) {
        // With no current activity there is nowhere to attach the fragment, so the message is
        // dropped and nothing is shown.
        val topActivity = CommonInit.instance.currentActivity ?: return
        // The action pair puts NoOpAction first and DialogTouchAction second; the second runs the
        // bean's touch jump.
        CommonDialogFragment.newInstance(
            title = data.title, 
            content = data.content,
            pic = data.pic, 
            confirmText = data.confirmBtnText, 
            cancelText = data.cancelBtnText,
            cancelable = data.cancelable,
            actions = CommonDialogFragment.DialogActionPair(
                NoOpAction, DialogTouchAction(data)
            ),
            mode = data.mode
        ).showDialog(topActivity, "CommonDialogFragment")
    }
}
