package com.jalvitra.shimi.comn.locator

/**
 * A running request that SubscriptionRegistry tracks for its caller.
 */
interface NetRequest<T> {
    val callerId: String?

    fun dispose()
}
