/*
 * Sends the text to checkText and sets checkResult to true once that call returns without
 * throwing.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.bean.forms.AICheckForm

internal suspend fun checkTagCoroutine(model: AIViewModel, text: String) {
    model.aiService.checkText(AICheckForm(text))
    model.checkResult.value = true
}
