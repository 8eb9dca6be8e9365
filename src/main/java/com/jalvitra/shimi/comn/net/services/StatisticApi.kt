/*
 * Reports ad preloads, general statistics and quick data to the server.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.StatisticForm
import com.jalvitra.shimi.comn.bean.forms.StatisticPreloadAdForm
import com.jalvitra.shimi.comn.bean.forms.StatisticQuickForm
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * All three return cold Observables, so the POST is sent only when subscribed. A caller that
 * discards the Observable sends nothing, and each further subscription sends the request again.
 */
interface StatisticApi {

    /**
     * 上报广告预加载
     */
    @POST("social/ai/ad/preloadReport")
    fun reportPreloadAd(@Body preloadAdForm: StatisticPreloadAdForm): Observable<Root<VoidResult?>>
    /**
     * 上报统计数据
     */
    @POST("user/app/dataStat")
    fun reportStatistic(@Body statisticForm: StatisticForm): Observable<Root<VoidResult?>>
    /**
     * 快速上报统计数据
     */
    @POST("user/app/data/report")
    fun reportQuickData(@Body quickForm: StatisticQuickForm): Observable<Root<VoidResult?>>

}
