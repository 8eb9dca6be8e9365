/*
 * Builds a prologue from the given AIBean through buildPrologue and stores the unwrapped result in
 * saySpeech.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun createSayCoroutine(model: AIViewModel, aiBean: AIBean) {
    val result = model.aiService.buildPrologue(aiBean).unwrapRoot()
    model.saySpeech.value = result
}
