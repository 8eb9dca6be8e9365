/*
 * When invoked, centres a BaseDialogFragment by setting its gravity to Gravity.CENTER.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.Gravity
import com.jalvitra.shimi.comn.base.BaseDialogFragment

/** 弹窗居中 */
private object DialogCenterSetter : (BaseDialogFragment) -> Unit {
    override fun invoke(dialog: BaseDialogFragment) {
        dialog.setGravity(Gravity.CENTER)
    }
}
