package com.jalvitra.shimi.comn.manager

/**
 * 客服
 */
object CustomerServiceManager {

    // Web address of the customer service page; null until one is provided, and then the
    // "openKefuAlert" action does nothing.
    @Volatile
    var region: String? = null
}
