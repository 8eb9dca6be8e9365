/*
 * Fetches sharing material from the act/helprp and user/share endpoints: share-code checks, user
 * card and live-room share data, poster and program images, QR info and SVG poster data. Each is a
 * suspend POST returning a nullable Root with nullable data, so a missing body and missing data
 * both come back as null.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.beans.CopyCodeCallbackInfo
import com.jalvitra.shimi.comn.bean.beans.QrInfo
import com.jalvitra.shimi.comn.bean.beans.ShareObject
import com.jalvitra.shimi.comn.bean.beans.SharePosterCommonInfo
import com.jalvitra.shimi.comn.bean.beans.SharePosterInfo
import com.jalvitra.shimi.comn.bean.beans.UserCardShareInfo
import com.jalvitra.shimi.comn.bean.forms.ShareCodeForm
import com.jalvitra.shimi.comn.bean.forms.ShareLiveForm
import com.jalvitra.shimi.comn.bean.forms.SharePosterImageForm
import com.jalvitra.shimi.comn.bean.forms.SharePosterQueryForm
import com.jalvitra.shimi.comn.bean.forms.SharePosterQueryForm2
import com.jalvitra.shimi.comn.bean.forms.SourceTypeForm
import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each method takes its own form type, so a new share variant needs either a new form or an
 * existing one whose fields match. fetchProgramShare returns only a bare String inside Root, while
 * the poster calls return structured beans.
 */
interface ShareApi {

    /**
     * 校验分享口令
     */
    @POST("act/helprp/checkCode")
    suspend fun checkShareCode(@Body form: ShareCodeForm): Root<CopyCodeCallbackInfo?>?

    /**
     * 根据用户ID获取用户名片及直播间信息
     */
    @POST("user/share/cardInfo")
    suspend fun fetchCardShareInfo(@Body form: UserIdForm): Root<UserCardShareInfo?>?

    /**
     * 获取直播间分享
     */
    @POST("user/share/room")
    suspend fun fetchRoomShare(@Body form: ShareLiveForm): Root<ShareObject?>?

    /**
     * 获取分享海报
     */
    @POST("user/share/sharePoster")
    suspend fun fetchSharePoster(@Body form: SharePosterQueryForm): Root<SharePosterInfo?>?

    /**
     * 获取节目分享图
     */
    @POST("user/share/programShare")
    suspend fun fetchProgramShare(@Body form: SharePosterImageForm): Root<String?>?

    /**
     * 获取 QR 信息
     */
    @POST("user/share/qr")
    suspend fun fetchQrInfo(@Body form: SourceTypeForm): Root<QrInfo?>?

    /**
     * SVG格式的海报数据 通用型
     */
    @POST("user/share/shareSVGPoster")
    suspend fun fetchSvgPoster(@Body form: SharePosterQueryForm2): Root<SharePosterCommonInfo?>?
}
