/*
 * Deletes a robot by id, then records that id in deletedId before refreshing the list; if the
 * delete call throws, both steps are skipped.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.AIDetailForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun deleteAICoroutine(model: AIViewModel, id: Long) {
    model.aiService.deleteRobot(AIDetailForm(id)).unwrapRoot<VoidResult>()
    model.deletedId.value = id
    model.refreshList()
}
