/*
 * Turns the enter failure into error data on resultLiveData; setting value requires the main
 * thread.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * 进入族群失败处理
 */
internal suspend fun GroupConversationViewModel.FamilyEnterErrorHandler(it: Throwable) {
    resultLiveData.value = it.toErrorData()
}
