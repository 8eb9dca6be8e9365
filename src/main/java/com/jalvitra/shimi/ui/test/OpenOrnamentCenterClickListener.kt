/*
 * Click handler that navigates through ARouter to the OrnamentCenterActivity route, passing no
 * extras.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object OpenOrnamentCenterClickListener {
    fun onClick(view: View) {
        ARouter.getInstance().build("/core/activity/OrnamentCenterActivity")
            .navigation()

    }
}
