/*
 * Records a failed text check by setting checkResult to false, whatever throwable is passed.
 */
package com.jalvitra.shimi.ui.ai

internal suspend fun checkTagErrorHandler(model: AIViewModel, e: Throwable) {
    model.checkResult.value = false
}
