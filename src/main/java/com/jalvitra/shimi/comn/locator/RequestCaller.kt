package com.jalvitra.shimi.comn.locator

/**
 * Owner of Rx requests registered in SubscriptionRegistry under its id, so they can be cancelled together.
 */
interface RequestCaller {
    fun getRequestCallerId(): String

    fun cancelRequests() {
        SubscriptionRegistry.cancelAll(getRequestCallerId())
    }
}
