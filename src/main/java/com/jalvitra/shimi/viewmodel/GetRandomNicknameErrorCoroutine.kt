package com.jalvitra.shimi.viewmodel

/**
 * 获取随机昵称失败时不做任何处理。
 */
suspend fun FillInformationViewModel.getRandomNicknameErrorCoroutine(throwable: Throwable) {
}
