/*
 * Posts any unfollow failure to the view model's userInfoChange as error data built by
 * toErrorData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal class UnfollowErrorHandler(private val model: BanNiViewModel) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        model.userInfoChange.value = error.toErrorData()
    }
}
