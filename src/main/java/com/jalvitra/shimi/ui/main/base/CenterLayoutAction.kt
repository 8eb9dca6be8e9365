/*
 * A stateless layout action that centers a BaseDialogFragment through setDialogSize with
 * marginWidth 30.
 */
package com.jalvitra.shimi.ui.main.base

import android.view.Gravity
import com.jalvitra.shimi.comn.base.BaseDialogFragment

/**
 * 通用弹窗居中布局操作
 */
object CenterLayoutAction : (BaseDialogFragment) -> Unit {
    override fun invoke(dialog: BaseDialogFragment) {
        dialog.setDialogSize(
            Gravity.CENTER,
            marginWidth = 30
        )
    }
}
