/*
 * Adapts the topic dialog's callback to the activity. It stores the chosen group as currentGroup,
 * then calls the activity's callSetCircleStatus.
 */
package com.jalvitra.shimi.core.ui.publish

import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.core.ui.dialog.ChooseTopicFragment

/**
 * 话题选择监听器
 */
class TopicSelectionListener(private val activity: PublishStateActivity) : 
    ChooseTopicFragment.TopicSelectedListener {
    
    override fun onGroupSelected(group: CircleGroup) {
        activity.currentGroup = group
        activity.callSetCircleStatus()
    }
}
