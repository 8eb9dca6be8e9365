/*
 * On click, builds an ARouter postcard for the environment configuration activity and navigates to
 * it without adding any extras.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class EnvironmentConfigClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        val postcard  = ARouter.getInstance().build("/app/activity/EnvironmentConfigurationActivity")
        postcard.navigation()
    }
}
