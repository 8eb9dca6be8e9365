/*
 * Builds a guide-to-top bean from hard-coded sample data and shows the resulting dialog through
 * OrderDialogManager.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.bean.beans.GuideTopBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.core.ui.dialog.GuideToTopDialog

class GuideToTopDialogClick : Function1<View, Unit> {
    override fun invoke(it: View) {

        // Arguments are positional: a relative image path, a name string, an integer, null, and a
        // message string, in the constructor's order.
        val guideTopBeanV1 = GuideTopBean(
            "user/cover/4b59be85e09b432a941ca75a27832c65.jpeg",
            "林小雨",
            20002275,
            null,
            "将与 林小雨 的聊天会话置顶，可以及时关注回复Ta的消息哦～"
        )

        val dialog = GuideToTopDialog.newInstance(guideTopBeanV1)
        OrderDialogManager.show(dialog)
    }
}
