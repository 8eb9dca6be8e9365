/*
 * Opens the edit info screen through ARouter by its route path, with no extras.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.alibaba.android.arouter.launcher.ARouter

class NavigateEditAvatarAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
    }
}
