package com.jalvitra.shimi.comn.locator

/**
 * Looks up a service of the network layer: `di<VideoService>()` gives the Retrofit
 * implementation of that interface from [ApiClient].
 */
inline fun <reified T> di(): T = ApiClient.createService(T::class.java)
