/*
 * Click handler that opens the ShareCommonActivity route through ARouter with two string extras
 * keyed by IntentParamKey constant names.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.constant.IntentParamKey

object OpenShareCommonClickListener {
    fun onClick(view: View) {
        // The keys are the enum names TYPE and ID, so the receiver must read them by those names;
        // ID travels as the string "13", not as an int.
        ARouter.getInstance().build("/core/activity/ShareCommonActivity")
            .withString(
                IntentParamKey.TYPE.name, "RPHelper"
            ).withString(
                IntentParamKey.ID.name, "13"
            ).navigation()
    }

}
