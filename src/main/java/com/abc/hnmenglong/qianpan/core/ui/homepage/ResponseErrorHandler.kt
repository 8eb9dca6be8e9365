/*
 * Handles failed requests on the home page. Only a ResponseError with business code 1301 shows an
 * OK/Cancel dialog, whose right-hand action runs AvatarDialogEditAction to edit the profile. Every
 * other throwable is ignored.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.ResponseError

class ResponseErrorHandler(
    private val activity: QPHomePageActivity
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if (throwable is ResponseError) {
            if (throwable.busiCode == 1301) {
                MessageAlertDialog(activity, false).showOkCancel(
                    throwable.busiMessage.toString(), MessageAlertDialog.ActionCallbacks(
                        onRight = AvatarDialogEditAction(activity)
                    ), "修改提示", "修改头像", "取消"
                )
            }
        }
    }
}
