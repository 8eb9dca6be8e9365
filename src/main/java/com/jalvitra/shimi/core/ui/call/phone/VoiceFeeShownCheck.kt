/*
 * Writes true to the "VOICE_FEE_DIALOG_SHOW" preference when invoked and reads nothing.
 */
package com.jalvitra.shimi.core.ui.call.phone

import com.jalvitra.shimi.comn.utils.SharedPrefs

object VoiceFeeShownCheck : () -> Unit {
    override fun invoke() {
        SharedPrefs.saveBoolean("VOICE_FEE_DIALOG_SHOW",true)
    }
}
