/*
 * Callback for a chosen AISystemVoiceBean, plus a close notification without a selection.
 */
package com.jalvitra.shimi.ui.ai.dialog

import com.jalvitra.shimi.comn.bean.beans.AISystemVoiceBean

interface VoiceSelectListener{
    fun onVoiceSelected(voice: AISystemVoiceBean)
    fun close()
}
