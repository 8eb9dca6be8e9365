/*
 * Handles failures by showing an OK/cancel alert only for a ResponseError with business code 1301;
 * every other throwable is ignored.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.ResponseError

class ResponseErrorHandler(private val activity: PrivateConversationActivity) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (error is ResponseError) {
            if (error.busiCode == 1301) {
                // The alert shows the error's busiMessage, and its right-hand action opens the
                // edit info screen through NavigateEditAvatarAction.
                MessageAlertDialog(activity, false).showOkCancel(
                    error.busiMessage.toString(),
                    MessageAlertDialog.ActionCallbacks(
                        onRight = NavigateEditAvatarAction()
                    ),
                    "\u4FEE\u6539\u63D0\u793A",
                    "\u4FEE\u6539\u5934\u50CF",
                    "\u53D6\u6D88"
                )
            }
        }
    }
}
