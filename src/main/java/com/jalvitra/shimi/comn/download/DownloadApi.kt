package com.jalvitra.shimi.comn.download

import io.reactivex.rxjava3.core.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 下载请求Api
 */
interface DownloadApi {

    /**
     * 下载
     * @param url 请求的url
     * @return ResponseBody
     */
    @Streaming
    @GET
    fun download(@Url url:String):Observable<ResponseBody>

}
