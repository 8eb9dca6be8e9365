/*
 * On click, navigates through ARouter to the video-match activity path without extras.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class VideoMatchClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation()
    }
}
