/*
 * Opens EditInfoActivity from the home page activity, logging the jump and starting it only when
 * IntentUtils.isSafe accepts the intent. It matches AvatarDialogEditAction except for the log
 * text.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import android.content.Intent
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.core.ui.homepage.EditInfoActivity

class EditInfoJumpAction(
    private val activity: QPHomePageActivity
) : () -> Unit {
    override fun invoke() {
        activity.logger.info("Jump EditInfoActivity 1")
        val intent = Intent(activity, EditInfoActivity::class.java)
        if (IntentUtils.isSafe(intent)) activity.startActivity(intent)
    }
}
