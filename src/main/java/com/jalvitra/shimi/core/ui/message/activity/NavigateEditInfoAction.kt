/*
 * Opens the edit-info page through its ARouter path, passing no extras.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Navigation lambda.
 */
internal object NavigateEditInfoAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
    }
}
