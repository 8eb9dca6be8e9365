/*
 * Loads an AI's detail and the tag list through aiService, and sets both values only after both
 * requests have returned.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.bean.forms.AIDetailForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun aiDetailLoader(model: AIViewModel, id: Long) {
    val tags = model.aiService.aiTags().unwrapRoot()
    val detail = model.aiService.getRobotInfo(AIDetailForm(id)).unwrapRoot()
    model.detail.value = detail
    model.tags.value = tags
}
