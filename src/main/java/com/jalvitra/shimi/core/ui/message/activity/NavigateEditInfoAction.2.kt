package com.jalvitra.shimi.core.ui.message.activity

import com.alibaba.android.arouter.launcher.ARouter

class NavigateEditInfoAction : () -> Unit {
    override fun invoke() {
        // Opens the route with no extras, so the target screen gets no arguments.
        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
    }
}
