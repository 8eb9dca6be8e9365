/*
 * Opens the group conversation for the family in the live info this listener was built with. That
 * info is fixed at construction, so a newer live room needs a new listener.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.FamilyLiveInfo
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView
import com.jalvitra.shimi.core.ui.message.activity.GroupConversationActivity

/**
 * 音频悬浮卡片点击监听器
 * 跳转到群聊界面
 */
class AudioCardClickListener(
    private val activity: BaseAppMainActivity,
    private val info: FamilyLiveInfo
) : FloatTouchCardView.CardClickListener {
    override fun onCardClick() {
        // 跳转到群聊界面
        GroupConversationActivity.start(activity, info.familyId)
    }
}
