/*
 * Creates a robot from the given AIBean and stores the unwrapped result in createResult.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun createAICoroutine(model: AIViewModel, aiBean: AIBean) {
    val result = model.aiService.createRobot(aiBean).unwrapRoot()
    model.createResult.value = result
}
