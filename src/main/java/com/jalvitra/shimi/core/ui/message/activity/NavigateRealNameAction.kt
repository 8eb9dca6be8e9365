/*
 * Navigates through ARouter to the real-center route path, passing no parameters.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.alibaba.android.arouter.launcher.ARouter

class NavigateRealNameAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation()
    }
}
