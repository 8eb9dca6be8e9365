package com.jalvitra.shimi.ui.main

/**
 * Errors are ignored, so userEnterRoomLiveData stays unchanged on failure.
 */
private suspend fun lastWatchErrorHandler(error: Throwable) {}
