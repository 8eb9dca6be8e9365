/*
 * Sends the family edit form through the view model's family service and publishes the unwrapped
 * VoidResult as success data in updateResult.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.FamilyEditForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 家庭更新动作（协程方式）
 * 说明：
 *  - 解除 Root 包装后写入更新结果，错误由 FamilyUpdateErrorHandler 处理
 */
class FamilyUpdateAction(
    private val model: FamilyCreateViewModel,
    private val form: FamilyEditForm
) {
    suspend operator fun invoke() {
        val response = model.familyService.editFamilyInfo(form)
        // A thrown exception leaves updateResult unchanged, and nothing here catches it.
        val result: VoidResult = response.unwrapRoot()
        model.updateResult.value = result.toSuccessData()
    }
}
