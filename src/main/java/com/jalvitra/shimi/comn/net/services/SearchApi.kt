/*
 * Runs a GET image search that returns a ShanMengBean.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.annotations.MethodCategory
import com.jalvitra.shimi.comn.bean.beans.ShanMengBean
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface SearchApi {
    /**
     * 自定义url 闪萌图片
     */
    @MethodCategory(category = 1)
    @GET
    suspend fun search(
        @Url url: String = "http://api.open.weshineapp.com/1.0/search",
        @QueryMap map: Map<String, String>,
    ): ShanMengBean?

}
