/*
 * Opens the topic chooser dialog. It creates ChooseTopicFragment once and caches it on the
 * activity, so later clicks reuse the same instance.
 */
package com.jalvitra.shimi.core.ui.publish

import android.view.View
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.core.ui.dialog.ChooseTopicFragment

/**
 * 点击事件监听 - 话题选择器
 */
class TopicChooserClickListener(private val activity: PublishStateActivity) {
    
    fun onTopicClick(view: View) {
        activity.chooseTopicFragment = activity.chooseTopicFragment ?: ChooseTopicFragment()
        // The listener is reattached on every click, so the reused fragment reports to the
        // activity's current mChooseListener.
        activity.chooseTopicFragment?.setTopicSelectedListener(activity.mChooseListener)
        activity.chooseTopicFragment?.apply {
            showDialog(activity, "ChooseTopicFragment")
        }
    }
}
