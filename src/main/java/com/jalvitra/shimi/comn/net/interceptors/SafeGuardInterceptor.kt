/*
 * Rethrows any Throwable from the rest of the chain, runtime errors included, as an IOException
 * carrying the request URL and the original cause.
 */
package com.jalvitra.shimi.comn.net.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SafeGuardInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: Throwable) {
            throw IOException("SafeGuarded when requesting ${chain.request().url()}", e)
        }
    }
}
