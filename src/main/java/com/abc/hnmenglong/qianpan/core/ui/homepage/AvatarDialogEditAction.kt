/*
 * Opens EditInfoActivity from the home page activity. It logs the jump first and starts the
 * activity only if IntentUtils.isSafe accepts the intent. ResponseErrorHandler uses it as a
 * dialog's right-hand action.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import android.content.Intent
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.core.ui.homepage.EditInfoActivity

class AvatarDialogEditAction(
    private val activity: QPHomePageActivity
) : () -> Unit {
    override fun invoke() {
        activity.logger.info("Jump EditInfoActivity 4")
        val intent = Intent(activity, EditInfoActivity::class.java)
        if (IntentUtils.isSafe(intent)) activity.startActivity(intent)
    }
}
