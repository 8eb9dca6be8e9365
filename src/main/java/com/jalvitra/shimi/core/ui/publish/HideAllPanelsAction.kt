/*
 * Collapses the input row ll_input, shows the bottom_tips text and logs the step through the
 * activity's logger. It reverses what OpenInputMethodAction does to the same two views.
 */
package com.jalvitra.shimi.core.ui.publish

import android.widget.LinearLayout
import android.widget.TextView
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R

/**
 * 隐藏所有面板
 */
class HideAllPanelsAction(private val activity: PublishStateActivity) {
    
    fun hideAllPanels() {
        activity.logger.info("隐藏所有面板")
        val llInput: LinearLayout = activity.findViewById(R.id.ll_input)
        llInput.setGone()
        activity.findViewById<TextView>(R.id.bottom_tips).setVisible()
    }
}
