/*
 * Navigates through ARouter to the real-name route, passing no extras or context.
 */
package com.jalvitra.shimi.core.ui.homepage

import com.alibaba.android.arouter.launcher.ARouter

object RealNameRouteAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
    }
}
