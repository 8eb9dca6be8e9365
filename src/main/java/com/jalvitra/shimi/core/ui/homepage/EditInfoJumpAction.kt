package com.jalvitra.shimi.core.ui.homepage

import android.content.Intent
import com.jalvitra.shimi.comn.utils.IntentUtils

/**
 * Logs, then opens the profile editing screen if IntentUtils.isSafe approves the intent. Otherwise
 * it does nothing.
 */
class EditInfoJumpAction(private val activity: HomePageActivity) : () -> Unit {
    override fun invoke() {
        activity.logger.info("Jump EditInfoActivity 1")
        Intent(activity, EditInfoActivity::class.java).apply {
            if (IntentUtils.isSafe(this)) activity.startActivity(this)
        }
    }
}
