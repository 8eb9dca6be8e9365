/*
 * Records in SharedPrefs, as true, that the voice fee dialog has been shown.
 */
package com.jalvitra.shimi.core.ui.call.phone

import com.jalvitra.shimi.comn.utils.SharedPrefs

object VoiceFeeShownAction : () -> Unit {
    override fun invoke() {
        SharedPrefs.saveBoolean("VOICE_FEE_DIALOG_SHOW",true)
    }
}
