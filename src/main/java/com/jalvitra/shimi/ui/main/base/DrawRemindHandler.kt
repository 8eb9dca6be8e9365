/*
 * Turns a draw-remind message into a routed dialog. The cash text and withdraw URL are packed into
 * a Bundle, ARouter builds the fragment from its path, and the fragment is shown on the current
 * activity.
 */
package com.jalvitra.shimi.ui.main.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.DrawRemindBean
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

internal class DrawRemindHandler : MessageProcessor.DrawRemindProcessor {
    override fun onMessage(data: DrawRemindBean) {
        val bundle = Bundle().apply {
            putString("CONTENT", data.cash)
            putString("WithDrawUrl", data.withdrawUrl)
        }
        // navigation() returns an untyped object. If it is not a BaseDialogFragment, or the
        // current activity is not an AppCompatActivity, the method ends without showing anything.
        val dialog =
            ARouter.getInstance().build("/app/fragment/SpreeGotDialogFragment").with(bundle)
                .navigation()
        (dialog as? BaseDialogFragment)?.show(
            ((CommonInit.instance.currentActivity as? AppCompatActivity)?.supportFragmentManager
                ?: return), "SPREE_GOT_DIALOG"
        )
    }
}
