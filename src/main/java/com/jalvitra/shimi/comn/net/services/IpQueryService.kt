/*
 * Declares a single Retrofit GET call whose full URL comes from the caller or a default.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.annotations.MethodCategory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * ip查询
 */
interface IpQueryService {
    /**
     * Passing a different url replaces the default target for this one request.
     */
    @MethodCategory(category = 2)
    @GET
    suspend fun ipQuery(
        @Url url: String = "https://myip.ipip.net/",
    ): String
}
