/*
 * Wraps up an anonymous voice call after hang-up. It shows an end toast, releases call sounds,
 * then sets voiceEndFlag to true.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.manager.CallSoundManager
import com.jalvitra.shimi.comn.utils.ToastUtils

internal object HangUpDone { //Core_HangUpDone: 挂断匿名语音收尾。

    suspend fun run(model: AnonymousVoiceViewModel) {
        ToastUtils.show("匿名语音已结束")
        // Sounds are released before the end flag is set.
        CallSoundManager.release()
        //通知页面匿名语音已结束。
        model.voiceEndFlag.value = true
    }

}
