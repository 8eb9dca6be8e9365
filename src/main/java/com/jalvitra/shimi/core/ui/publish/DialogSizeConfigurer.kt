/*
 * Centres a dialog fragment through the shared setDialogPosition extension, passing 40 as its
 * second argument.
 */
package com.jalvitra.shimi.core.ui.publish

import com.jalvitra.shimi.comn.ext.setDialogPosition
import android.view.Gravity
import com.jalvitra.shimi.comn.base.BaseDialogFragment

/**
 * 对话框尺寸配置器
 */
object DialogSizeConfigurer {
    
    fun setDialogSize(dialog: BaseDialogFragment) {
        dialog.setDialogPosition(Gravity.CENTER, 40)
    }
}
