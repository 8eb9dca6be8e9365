/*
 * Records a failed family update as error data in the view model's updateResult.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * 家庭更新失败时，将异常写入更新结果
 */
class FamilyUpdateErrorHandler(private val model: FamilyCreateViewModel) {
    suspend operator fun invoke(e: Throwable) {
        model.updateResult.value = e.toErrorData()
    }
}
