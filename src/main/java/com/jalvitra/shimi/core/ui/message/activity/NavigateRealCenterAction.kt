/*
 * Opens the real-name centre page through its ARouter path, passing no extras.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Navigation lambda.
 */
internal object NavigateRealCenterAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation()
    }
}
