package com.jalvitra.shimi.comn.manager.msg.hqvoicemessage

import android.content.Context
import com.jalvitra.shimi.comn.ext.log
import java.io.File

/**
 * Local storage of HQ voice messages. [init] runs with the IM client's start-up and prepares the
 * folder that voice files are kept in.
 */
class HqVoiceMessageHelper private constructor() {

    /**
     * Folder of voice files; null before [init].
     */
    var voiceDir: File? = null
        private set

    fun init(context: Context) {
        val dir = File(context.applicationContext.filesDir, VOICE_DIR)
        if (!dir.exists() && !dir.mkdirs()) {
            log("语音目录创建失败 ${dir.absolutePath}")
        }
        voiceDir = dir
    }

    companion object {
        private const val VOICE_DIR = "hq_voice"

        private val sInstance by lazy { HqVoiceMessageHelper() }

        fun getInstance(): HqVoiceMessageHelper = sInstance
    }
}
