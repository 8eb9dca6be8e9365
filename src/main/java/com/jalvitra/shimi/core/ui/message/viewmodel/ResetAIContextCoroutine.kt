/*
 * Asks socialApi to reset the AI context for model.userId, publishes the unwrapped result to
 * resetResult as success, then appends a fixed system tip.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.forms.AIForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun resetAIContextCoroutine(model: PrivateConversationViewModel) {
    val result = model.socialApi.resetAiContext(
        AIForm(model.userId)
    ).unwrapRoot<VoidResult>()

    model.resetResult.value = result.toSuccessData()

    val transMsgFlag = TplBean()
    transMsgFlag.textTpl = "重置成功，重新开始对话"
    model.appendSystemTip(transMsgFlag)
}
