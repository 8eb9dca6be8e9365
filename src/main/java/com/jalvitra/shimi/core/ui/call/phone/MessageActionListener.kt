/*
 * Opens web pages in an H5Fragment dialog for two message actions. Both pages use the
 * "AgreementFragment" tag on the activity's fragment manager.
 */
package com.jalvitra.shimi.core.ui.call.phone

import com.jalvitra.shimi.comn.base.dialog.H5Fragment
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.widgets.live.message.MessageRecyclerView

class MessageActionListener(private val activity: PhoneCallActivity) : MessageRecyclerView.ActionListener {
    override fun onTplBean(bean: TplBean?) {
    }

    /**
     * Only "platform_specification" and "anti_fraud" open a page; other names and the obj argument
     * are ignored.
     */
    override fun onAction(actName: String, obj: Any?) {
        if (actName == "platform_specification") {
            H5Fragment.newInstance(WebUrls.platformSpecificationUrl).show(activity.supportFragmentManager, "AgreementFragment")
        } else if (actName == "anti_fraud") {
            H5Fragment.newInstance(WebUrls.antiFraudUrl).show(activity.supportFragmentManager, "AgreementFragment")
        }
    }
}
