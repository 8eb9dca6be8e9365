/*
 * Points category-0 requests at the base URL held by the shared data view model. When that base
 * URL is non-empty and does not contain the request's host, the scheme, host and port are taken
 * from it while the path and query stay as built. Other requests pass through unchanged.
 */
package com.jalvitra.shimi.comn.net.interceptors

import com.jalvitra.shimi.comn.annotations.MethodCategory
import com.jalvitra.shimi.comn.manager.ViewModelManager
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException

class HostRedirectInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val method = request.tag(Invocation::class.java)?.method()
        val requestCategory = method?.getAnnotation(MethodCategory::class.java)?.category ?: 0

        val url = request.url()


        // An empty base URL turns redirection off.
        val endpoint = ViewModelManager.getShareDataViewModel().getBaseUrl()

        //这个过滤器只过滤一般的接口
        if (requestCategory == 0 && endpoint.isNotEmpty()) {
            //选用的线路不是配置的默认域名，那么，需要更新

            val host = url.host()
            // This is a substring test: any host that appears inside the base URL string, even as
            // part of a longer host, counts as a match and is left alone.
            if (!endpoint.contains(host)) {
                with(request.newBuilder()) {

                    val randomHost = ViewModelManager.getShareDataViewModel().getBaseUrl()

                    val httpEndpoint = HttpUrl.parse(randomHost)


                    with(url.newBuilder()) {
                        scheme(httpEndpoint!!.scheme())
                        host(httpEndpoint.host())
                        port(httpEndpoint.port())
                        build()
                    }.let {
                        url(it)
                    }

                    return chain.proceed(build())
                }
            }
        }

        return chain.proceed(request)
    }
}
