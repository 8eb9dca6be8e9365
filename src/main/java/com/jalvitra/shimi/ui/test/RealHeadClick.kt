/*
 * On click, navigates through ARouter to the real-head activity path with no extras.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class RealHeadClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/realname/activity/RealHeadActivity").navigation()
    }
}
