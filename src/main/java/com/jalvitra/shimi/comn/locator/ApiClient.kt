/*
 * Builds one shared Retrofit instance over an interceptor-equipped OkHttp client and hands out API
 * service proxies from it. The Retrofit instance is created lazily on the first createService
 * call. At that moment the base URL is read from CommonInit and also pushed into the shared-data
 * view model. createClient supplies the full client with guard, crypto and host-redirect
 * interceptors. createBasicClient supplies a bare client for callers that need none of that.
 */
package com.jalvitra.shimi.comn.locator

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.converter.JsonConverterFactory
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.net.interceptors.CryptoInterceptor
import com.jalvitra.shimi.comn.net.interceptors.HostRedirectInterceptor
import com.jalvitra.shimi.comn.net.interceptors.SafeGuardInterceptor
import com.jalvitra.shimi.comn.utils.LogUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    private const val connectTimeoutSeconds = 15L
    private const val readTimeoutSeconds = 30L
    private const val writeTimeoutSeconds = 30L
    private const val pingTimeoutSeconds = 15L
    private const val retryIntervalSeconds = 1L

    private val logger by lazy { OkHttpLogger() }

    /**
     * Built once, on first access. The base URL read here stays fixed in this instance, so later
     * changes returned by getBaseUrl do not reach services created from it.
     */
    private val retrofit: Retrofit by lazy {
        val retrofit = Retrofit.Builder().client(ApiClient.createClient())
        CommonInit.instance.getBaseUrl().also {
            ViewModelManager.getShareDataViewModel().updateBaseUrl(it)
            retrofit.baseUrl(it)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        }
        LogUtils.log("RETROFIT 初始化了:${CommonInit.instance.getBaseUrl()}")
        retrofit.build()
    }


    /**
     * Each call asks the shared Retrofit for a new proxy. The first call anywhere triggers the
     * lazy build above.
     */
    fun <T> createService(targetClass: Class<T>): T {
        return retrofit.create(targetClass)
    }

    /**
     * Application interceptors run in the order added: SafeGuard, then Crypto, then HostRedirect.
     * Stetho, when available, is a network interceptor, so it sees each request only after all
     * three have run.
     */
    fun createClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(SafeGuardInterceptor())
        if (NavigationHelper.isStethoAvailable()) {
            builder.addNetworkInterceptor(StethoInterceptor())
        }
        return builder
            .addInterceptor(CryptoInterceptor())
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(HostRedirectInterceptor())
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS).build()

    }

    /**
     * Adds no interceptors and sets only the connect timeout, so reads and writes keep OkHttp's
     * default timeouts.
     */
    fun createBasicClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .build()
    }
}
