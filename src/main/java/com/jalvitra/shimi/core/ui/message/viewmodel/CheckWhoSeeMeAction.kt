/*
 * Checks whether the user may see their visitors and sends them to one of three outcomes. It asks
 * the model's chatGuideService for a CheckWhoBean and tests hasPermission first, then exchangeVip.
 * Permission opens the visitor screen, exchangeVip shows a two-button alert, and anything else
 * opens the VIP center dialog directly.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.message.CheckWhoBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.core.ui.message.activity.VisitorActivity

suspend fun checkWhoSeeMeAction(model: MessageTabViewModel) {
    val chatGuideService = model.chatGuideService
    val raw = chatGuideService.checkWho()
    val data = raw.unwrapRoot<CheckWhoBean>()
    // The cast throws unless the current activity is a FragmentActivity, which also hosts the
    // dialogs.
    val ctx = CommonInit.instance.currentActivity as FragmentActivity

    if (data.hasPermission) {
        val i = Intent(ctx, VisitorActivity::class.java)
        // If IntentUtils.isSafe rejects the intent, nothing is started.
        if (IntentUtils.isSafe(i)) {
            ctx.startActivity(i)
        }
    } else if (data.exchangeVip) {
        // The cancel callback opens exchangeUrl in a web page, while the right button opens the
        // same VIP center dialog as the last branch.
        MessageAlertDialog(ctx).showOkCancel(
            "查看访客需开通会员，你已满足兑换会员的条件，可前往兑换",
            MessageAlertDialog.ActionCallbacks(onCancel = {
                WebActivity.start(ctx, data.exchangeUrl)
            }, onRight = {
                val fragment = ARouter.getInstance()
                    .build("/core/activity/VipCenterDialogFragment")
                    .withString(IntentParamKey.TARGET_INDEX.name, "VipVisitor")
                    .withString(IntentParamKey.TYPE.name, "MyVisitor")
                    .navigation() as? BaseDialogFragment
                fragment?.let { it.showDialog(ctx, "VipCenterDialogFragment") }
            }), title = "温馨提示", noText = "兑换会员", okText = "花钱购买"
        )
    } else {
        // If navigation yields no BaseDialogFragment, the as? cast gives null and nothing is
        // shown.
        val fragment = ARouter.getInstance()
            .build("/core/activity/VipCenterDialogFragment")
            .withString(IntentParamKey.TARGET_INDEX.name, "VipVisitor")
            .withString(IntentParamKey.TYPE.name, "MyVisitor")
            .navigation() as? BaseDialogFragment
        fragment?.let { it.showDialog(ctx, "VipCenterDialogFragment") }
    }
}
