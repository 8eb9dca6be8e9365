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
     * On any failure the listener gets onFail and null is returned in place of a response.
     */
    override fun intercept(chain: Interceptor.Chain): Response? {
        return try {
            val originalResponse = chain.proceed(chain.request())

            // Wraps the body so each read reports progress to the same listener.
            originalResponse.newBuilder()
                .body(ProgressResponseBody(originalResponse.body(), downloadListener))
                .build()

        } catch (e: Exception) {

            // 网络出错 返回空
            downloadListener.onFail("网络出错")
            e.printStackTrace()
            null

        }

    }


}
