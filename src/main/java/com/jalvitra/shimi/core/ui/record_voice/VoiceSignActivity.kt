package com.jalvitra.shimi.core.ui.record_voice

import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.core.R

/**
 * The voice-sign recorder the edit page opens (J38 brings the recording in). For now it shows its
 * page only.
 */
class VoiceSignActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.act_voice_sign
}
