/*
 * Singleton click handler that opens the invite-share activity through ARouter, passing "Invite"
 * under the key named by IntentParamKey.TYPE.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.constant.IntentParamKey

object InviteShareClick : Function1<View, Unit> {
    override fun invoke(carrier: View) {
        ARouter.getInstance().build("/core/activity/InviteShareActivity")
            .withString(IntentParamKey.TYPE.name, "Invite")
            .navigation()
    }
}
