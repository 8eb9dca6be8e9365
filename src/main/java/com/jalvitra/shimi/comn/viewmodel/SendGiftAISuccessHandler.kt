/*
 * Flags a successful gift send with postValue, which any thread may call.
 */
package com.jalvitra.shimi.comn.viewmodel

// ─── 发送礼物 - AI聊天礼物成功处理 ─────────────────────────────────────────

internal suspend fun SendGiftViewModel.sendGiftAISuccessHandler() {
    giftSendSuccessLiveData.postValue(true)
}
