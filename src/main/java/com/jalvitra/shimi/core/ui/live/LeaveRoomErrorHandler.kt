package com.jalvitra.shimi.core.ui.live

/**
 * Holds no state, and a failed leave is neither logged nor rethrown.
 */
private class LeaveRoomErrorHandler {
    fun handle(throwable: Throwable) {
        // Errors while leaving the room are ignored.
    }
}
