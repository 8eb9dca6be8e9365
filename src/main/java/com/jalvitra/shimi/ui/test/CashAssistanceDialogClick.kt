/*
 * Builds a cash-assistance popup bean from fixed sample values, wraps it in a notice dialog and
 * queues it through OrderDialogManager.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.bean.beans.CashAssistancePopBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.core.ui.dialog.CashAssistanceNoticeDialog

class CashAssistanceDialogClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Arguments are positional, with null second, so their meaning depends on
        // CashAssistancePopBean's constructor order.
        val bean = CashAssistancePopBean("TaskCenter", null, "恭喜获得现金红包", 250, 100000)
        val dialog = CashAssistanceNoticeDialog.newInstance(bean)
        OrderDialogManager.show(dialog)
    }
}
