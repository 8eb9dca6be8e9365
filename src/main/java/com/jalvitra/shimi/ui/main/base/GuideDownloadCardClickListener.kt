/*
 * On a tap of the guide-download float card, reads the current pop info from the shared view model
 * and queues a guide download dialog for it.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView
import com.jalvitra.shimi.core.ui.dialog.GuideDownloadDialog

/**
 * 引导下载悬浮卡片点击监听器
 * 显示引导下载Dialog
 */
class GuideDownloadCardClickListener : FloatTouchCardView.CardClickListener {
    override fun onCardClick() {
        // 1. 从 ViewModel 获取最新数据
        val info = ViewModelManager.banNiViewModel.downloadRedPacketMsgPopLiveData.value ?: return

        // 2. 创建并显示 Dialog
        val dialog = GuideDownloadDialog.newInstance(info)
        OrderDialogManager.show(dialog)
    }
}
