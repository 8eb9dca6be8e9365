/*
 * Cancel-button handler for a common dialog. It follows the bean's touch jump only when
 * clickCancel is true, the reverse of ConfirmClickAction.
 */
package com.abc.hnmenglong.qianpan.ui.main

import com.jalvitra.shimi.comn.bean.beans.CommonDialogMsgBean
import com.jalvitra.shimi.comn.helper.NavigationHelper

internal class CancelClickAction(private val bean: CommonDialogMsgBean) : Function0<Unit> {
    override fun invoke() {
        if (bean.clickCancel) {
            NavigationHelper.handleTouchJump(bean.touchType, bean.touchValue)
        }
    }
}
