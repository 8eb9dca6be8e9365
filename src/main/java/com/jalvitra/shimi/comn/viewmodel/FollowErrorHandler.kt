/*
 * Turns a failed follow call into error data on the view model's userInfoChange.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal class FollowErrorHandler(
    private val model: BanNiViewModel,
) {
    suspend operator fun invoke(error: Throwable) {
        model.userInfoChange.value = error.toErrorData()
    }
}
