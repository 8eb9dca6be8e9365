/*
 * Records a failed create request as error data in the view model's createResult.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * 创建请求失败时，将异常写入创建结果
 */
class FamilyCreateErrorHandler(private val model: FamilyCreateViewModel) {
    suspend operator fun invoke(e: Throwable) {
        model.createResult.value = e.toErrorData()
    }
}
