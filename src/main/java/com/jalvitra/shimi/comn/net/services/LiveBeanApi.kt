/*
 * Reads live-bean balance and exchange information and submits an exchange, each as a suspend POST
 * returning a nullable Root.
 */
package com.jalvitra.shimi.comn.net.services

import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.beans.LiveBeanExchangeInfo
import com.jalvitra.shimi.comn.bean.beans.LiveBeanInfo
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.RechargeForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root and drops any path in
 * the base URL. The exchange result is an untyped fastjson JSONObject that callers must read by
 * key.
 */
interface LiveBeanApi {

    /**
     * 获取直播豆信息
     */
    @POST("/user/pay/recharge/liveBeanInfo")
    suspend fun queryLiveBeanInfo(@Body form: EmptyForm = EmptyForm()): Root<LiveBeanInfo>?

    /**
     * 直播豆兑换
     */
    @POST("/user/pay/recharge/liveBeanExchange")
    suspend fun exchangeLiveBean(@Body form:RechargeForm): Root<JSONObject>?

    /**
     * 直播豆兑换信息
     */
    @POST("/user/pay/recharge/liveBeanExchangeInfo")
    suspend fun queryLiveBeanExchangeInfo(@Body form: EmptyForm = EmptyForm()): Root<LiveBeanExchangeInfo>?
}
