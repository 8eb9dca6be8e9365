package com.jalvitra.shimi.core.ui.publish

import android.view.Gravity
import com.jalvitra.shimi.comn.base.BaseDialogFragment

/**
 * 对话框尺寸配置器
 */
object DialogSizeConfigurer {
    
    fun setDialogSize(dialog: BaseDialogFragment) {
        // Centers the dialog and passes 40 to setPosition unchanged.
        dialog.setPosition(Gravity.CENTER, 40)
    }
}
