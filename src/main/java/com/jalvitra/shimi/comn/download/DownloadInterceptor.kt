/*
 * Runs the request and returns the response with its body wrapped in a ProgressResponseBody, so
 * reading it reports progress to the listener.
 */
package com.jalvitra.shimi.comn.download

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 下载拦截器
 */
class DownloadInterceptor(downloadListener: DownloadListener) : Interceptor {

    var downloadListener: DownloadListener

    init {
        this.downloadListener = downloadListener
    }

    /**
     * On any failure the listener gets onFail and the exception is rethrown.
     */
    override fun intercept(chain: Interceptor.Chain): Response? {
        return try {
            val originalResponse = chain.proceed(chain.request())

            // Nothing is read here; progress callbacks fire only as the caller consumes the
            // wrapped body.
            originalResponse.newBuilder()
                .body(ProgressResponseBody(originalResponse.body(), downloadListener))
                .build()

        } catch (e: Exception) {

            // 网络出错 抛出异常
            downloadListener.onFail("网络出错")
            e.printStackTrace()
            throw e

        }

    }


}
