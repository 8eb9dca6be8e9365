package com.jalvitra.shimi.comn.net.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Any Throwable from later in the chain is rethrown as IOExceptionWrapper, with the original as
 * cause.
 */
class SafeGuardInterceptor : Interceptor {
    @Throws(IOExceptionWrapper::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: Throwable) {
            throw IOExceptionWrapper("SafeGuarded when requesting ${chain.request().url()}", e)
        }
    }
}
