/*
 * Builds a gold-expend popup bean from fixed sample values, including a relative background image
 * path, and shows the dialog through OrderDialogManager.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.bean.beans.GoldExpendPopBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.core.ui.dialog.GoldExpendDialog

class GoldExpendDialogClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Values are positional, and the two trailing integers follow the constructor's parameter
        // order.
        val bean = GoldExpendPopBean("TaskCenter", null, "花费10金币解锁250金币", "config/icon/gold_expend_bg.webp", 250, 10)
        val dialog = GoldExpendDialog.newInstance(bean)
        OrderDialogManager.show(dialog)
    }
}
