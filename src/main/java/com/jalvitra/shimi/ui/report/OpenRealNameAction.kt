/*
 * An action that opens the real-name screen through ARouter's path-based navigation.
 */
package com.jalvitra.shimi.ui.report

import com.alibaba.android.arouter.launcher.ARouter

internal object OpenRealNameAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
    }
}
