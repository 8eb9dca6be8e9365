/*
 * Confirm-button handler for a common dialog. It performs the bean's touch jump only when
 * clickCancel is false, so only one of the two buttons acts.
 */
package com.abc.hnmenglong.qianpan.ui.main

import com.jalvitra.shimi.comn.bean.beans.CommonDialogMsgBean
import com.jalvitra.shimi.comn.helper.NavigationHelper

internal class ConfirmClickAction(private val bean: CommonDialogMsgBean) : Function0<Unit> {
    override fun invoke() {
        if (!bean.clickCancel) {
            NavigationHelper.handleTouchJump(bean.touchType, bean.touchValue)
        }
    }
}
