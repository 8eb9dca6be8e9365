/*
 * Supplies the layout resource id used for the real-person tips dialog.
 */
package com.jalvitra.shimi.core.ui.publish

import com.jalvitra.shimi.core.R

/**
 * 对话框布局提供器
 */
object RealTipsLayoutProvider {
    
    fun invoke(): Int {
        return R.layout.dialog_publish_real_tips
    }
}
