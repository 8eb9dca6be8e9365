/*
 * Click handler that navigates through ARouter to the FateResultShareActivity route, passing no
 * extras.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object OpenFateResultShareClickListener {
    fun onClick(view: View) {
        ARouter.getInstance().build("/core/activity/FateResultShareActivity")
            .navigation()
    }
}
