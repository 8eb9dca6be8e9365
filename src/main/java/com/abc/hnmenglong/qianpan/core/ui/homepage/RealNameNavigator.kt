/*
 * Navigates through ARouter to the real-name activity route, passing no extras.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import com.alibaba.android.arouter.launcher.ARouter

object RealNameNavigator : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
    }
}
