/*
 * On click, opens the publish-state activity through ARouter, passing no parameters.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class PublishStateClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/PublishStateActivity").navigation()
    }
}
