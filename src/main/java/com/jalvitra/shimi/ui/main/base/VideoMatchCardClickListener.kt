/*
 * A tap handler for the video match float card that navigates by ARouter path to the video match
 * activity, using the main activity as the navigation context.
 */
package com.jalvitra.shimi.ui.main.base

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView

/**
 * 视频速配悬浮卡片点击监听器
 * 启动视频速配Activity
 */
class VideoMatchCardClickListener(
    private val activity: BaseAppMainActivity
) : FloatTouchCardView.CardClickListener {
    override fun onCardClick() {
        // 启动视频速配Activity
        ARouter.getInstance().build("/core/activity/VideoMatchActivity")
            .navigation(activity)
    }
}
