/*
 * Reacts to a failed avatar change. Only a ResponseError with business code 1301 opens a dialog,
 * and its right button opens the profile editor. Any other throwable is dropped silently.
 */
package com.jalvitra.shimi.core.ui.homepage

import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.ResponseError

class AvatarChangeErrorHandler(private val activity: HomePageActivity) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if (throwable is ResponseError) {
            // busiMessage is passed through toString, so a null message would appear as the text
            // "null".
            if (throwable.busiCode == 1301) {
                MessageAlertDialog(activity, false).showOkCancel(
                    throwable.busiMessage.toString(),
                    MessageAlertDialog.ActionCallbacks(onRight = EditInfoAvatarJumpAction(activity)),
                    "修改提示", "修改头像", "取消"
                )
            }
        }
    }
}
