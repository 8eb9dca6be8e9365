/*
 * On click, builds an ARouter postcard for the real-center activity path and navigates to it.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class RealCenterClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation()
    }
}
