/*
 * Wraps each image-popup message in a CommonSingleImageDialog and hands it to
 * OrderDialogManager.show, instead of attaching it to an activity here.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CommonImgPopMsgBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.ui.dialog.CommonSingleImageDialog

/**
 * 通用图片弹窗消息处理器
 */
class CommonImgPopMessageHandler : MessageProcessor.CommonImgPopProcessor {
    override fun handleCommonImgPop(data: CommonImgPopMsgBean) {
        OrderDialogManager.show(CommonSingleImageDialog.newInstance(data))
    }
}
