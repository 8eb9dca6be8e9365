/*
 * On click, navigates through ARouter to the fixed phone-finish activity path without extras.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class PhoneFinishClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/AGORA/activity/PhoneFinishActivity").navigation()
    }
}
