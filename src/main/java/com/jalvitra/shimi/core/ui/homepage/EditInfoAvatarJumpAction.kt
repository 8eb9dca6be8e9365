package com.jalvitra.shimi.core.ui.homepage

import android.content.Intent
import com.jalvitra.shimi.comn.utils.IntentUtils

/**
 * Logs, then opens the profile editing screen, but only if IntentUtils.isSafe accepts the intent.
 * It is the avatar dialog's confirm action.
 */
class EditInfoAvatarJumpAction(private val activity: HomePageActivity) : () -> Unit {
    override fun invoke() {
        activity.logger.info("Jump EditInfoActivity 4")
        Intent(activity, EditInfoActivity::class.java).apply {
            if (IntentUtils.isSafe(this)) activity.startActivity(this)
        }
    }
}
