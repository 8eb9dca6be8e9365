/*
 * Zero-argument callback holding a common-dialog bean; calling it passes the bean's touch type and
 * value to NavigationHelper.handleTouchJump.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CommonDialogMsgBean
import com.jalvitra.shimi.comn.helper.NavigationHelper

class DialogTouchAction(private val bean: CommonDialogMsgBean) : () -> Unit {
    override fun invoke() {
        NavigationHelper.handleTouchJump(bean.touchType,bean.touchValue)
    }
}
