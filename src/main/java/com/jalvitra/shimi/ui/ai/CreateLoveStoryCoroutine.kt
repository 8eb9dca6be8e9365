/*
 * Builds a story from the given AIBean through buildRobotStory and stores the unwrapped result in
 * loveStory.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun createLoveStoryCoroutine(model: AIViewModel, aiBean: AIBean) {
    val result = model.aiService.buildRobotStory(aiBean).unwrapRoot()
    model.loveStory.value = result
}
