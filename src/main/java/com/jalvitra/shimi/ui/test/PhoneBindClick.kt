/*
 * Singleton click handler that opens the phone-number binding activity through ARouter with a
 * bundle carrying an integer type.
 */
package com.jalvitra.shimi.ui.test

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.constant.IntentParamKey

object PhoneBindClick : Function1<View, Unit> {
    override fun invoke(carrier: View) {
        val postcard  = ARouter.getInstance().build("/app/activity/PhoneNumBindActivity")
        val bundle = Bundle()
        // The value 3 is stored under IntentParamKey.TYPE's name, so the receiver must read it as
        // an Int under that same key.
        bundle.putInt(IntentParamKey.TYPE.name, 3)
        postcard.with(bundle).navigation()
    }
}
