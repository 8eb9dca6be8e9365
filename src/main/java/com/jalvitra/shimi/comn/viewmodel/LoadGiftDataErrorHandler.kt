/*
 * Clears loadingLiveData after a failed gift-data load, as the success path does.
 */
package com.jalvitra.shimi.comn.viewmodel

internal suspend fun SendGiftViewModel.loadGiftDataErrorHandler() {
    loadingLiveData.value = false
}
