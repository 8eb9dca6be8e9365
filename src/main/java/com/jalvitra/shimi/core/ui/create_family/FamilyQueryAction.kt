/*
 * Fetches a family's edit info by id through the view model's family service and publishes the
 * unwrapped result as success data in familyEditInfo.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.bean.beans.FamilyEditInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 家庭查询动作（协程方式）
 * 说明：
 *  - 解除 Root 包装后直接将数据写入 LiveData；失败由 FamilyQueryErrorHandler 处理
 */
class FamilyQueryAction(
    private val model: FamilyCreateViewModel,
    private val familyId: Long
) {
    suspend operator fun invoke() {
        val response = model.familyService.fetchFamilyEditInfo(FamilyIdForm(familyId))
        // An exception from the fetch or the unwrapping skips the assignment below, so
        // familyEditInfo keeps its old value.
        val info: FamilyEditInfo = response.unwrapRoot()
        model.familyEditInfo.value = info.toSuccessData()
    }
}
