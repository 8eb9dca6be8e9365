/*
 * Records a failed family query as error data in the view model's familyEditInfo.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * 家庭查询失败时，将异常写入家庭编辑信息
 */
class FamilyQueryErrorHandler(private val model: FamilyCreateViewModel) {
    suspend operator fun invoke(e: Throwable) {
        model.familyEditInfo.value = e.toErrorData()
    }
}
