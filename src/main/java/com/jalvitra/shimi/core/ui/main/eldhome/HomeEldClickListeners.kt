package com.jalvitra.shimi.core.ui.main.eldhome

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/** The strike-up bar only takes the touch, so it does not fall through to the list below. */
internal object StrikeUpClickListener : (View) -> Unit {
    override fun invoke(view: View) = Unit
}

/** The floating video-match button opens video matching. */
internal object VideoMatchClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation(view.context)
    }
}
