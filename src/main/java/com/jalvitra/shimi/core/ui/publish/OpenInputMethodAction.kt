/*
 * Logs the step, shows the input row ll_input and hides bottom_tips. It is the reverse of
 * HideAllPanelsAction, so after either action the two views are in opposite visibility states.
 */
package com.jalvitra.shimi.core.ui.publish

import android.widget.LinearLayout
import android.widget.TextView
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R

/**
 * 唤起系统输入法
 */
class OpenInputMethodAction(private val activity: PublishStateActivity) {
    
    fun openInputMethod() {
        activity.logger.info("唤起系统输入法")
        val llInput: LinearLayout = activity.findViewById(R.id.ll_input)
        llInput.setVisible()
        activity.findViewById<TextView>(R.id.bottom_tips).setGone()
    }
}
