/*
 * Returns a suspend task that posts true to giftSendSuccessLiveData; postValue may be called from
 * any thread.
 */
package com.jalvitra.shimi.comn.viewmodel

internal fun SendGiftViewModel.sendGiftDoneTask(): suspend () -> Unit = {
    giftSendSuccessLiveData.postValue(true)
}
