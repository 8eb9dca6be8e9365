/*
 * On click, opens the report activity through ARouter with a bundle holding a fixed target user id
 * as a Long and reportType 0 as an Int.
 */
package com.jalvitra.shimi.ui.test

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class ReportUserClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        val bundle = Bundle()
        // The keys are literal strings, so they must match the ones the report activity reads.
        bundle.putLong("TargetUserId", 2000000)
        bundle.putInt("reportType", 0)
        ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
    }
}
