/*
 * Declares the Retrofit endpoints for sung videos: creating, listing, sharing, paying for,
 * downloading and deleting them, plus building templates with effect and font configurations. Each
 * is a suspend function that posts its form as the body and returns the reply inside Root.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.EffectListInfo
import com.jalvitra.shimi.comn.bean.beans.FontListInfo
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.bean.beans.MVPayInfo
import com.jalvitra.shimi.comn.bean.beans.MVShareInfo
import com.jalvitra.shimi.comn.bean.beans.MVTplInfo
import com.jalvitra.shimi.comn.bean.beans.MakeSingBean
import com.jalvitra.shimi.comn.bean.beans.SingDownloadBean
import com.jalvitra.shimi.comn.bean.forms.CreateVideoForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.MVConfigForm
import com.jalvitra.shimi.comn.bean.forms.MVShareForm
import com.jalvitra.shimi.comn.bean.forms.MvTplInfoForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.SingDownloadForm
import com.jalvitra.shimi.comn.bean.forms.SingMakeForm

import retrofit2.http.Body
import retrofit2.http.POST

interface SingVideoService {

    @POST("social/video/info/create")
    suspend fun createVideo(@Body Form: CreateVideoForm): Root<VoidResult>

    /**
     * listVideos and listMyVideos take the same OffsetForm and return the same RootListData of
     * HomeSingBean; only the path differs.
     */
    @POST("social/video/info/list")
    suspend fun listVideos(@Body Form: OffsetForm): Root<RootListData<HomeSingBean>>

    @POST("social/video/info/myVideo")
    suspend fun listMyVideos(@Body Form: OffsetForm): Root<RootListData<HomeSingBean>>

    /**
     * getDownloadFee, downloadVideo and deleteVideo all take a SingDownloadForm, so one form
     * object can serve all three calls.
     */
    @POST("social/video/info/downloadFee")
    suspend fun getDownloadFee(@Body Form: SingDownloadForm): Root<SingDownloadBean>

    @POST("social/video/info/share")
    suspend fun shareVideo(@Body Form: MVShareForm): Root<MVShareInfo>

    @POST("social/video/info/download")
    suspend fun downloadVideo(@Body Form: SingDownloadForm): Root<VoidResult>

    @POST("social/video/info/delete")
    suspend fun deleteVideo(@Body Form: SingDownloadForm): Root<VoidResult>

    @POST("social/video/tpl/create")
    suspend fun createSingTemplate(@Body Form: SingMakeForm): Root<MakeSingBean>

    @POST("social/video/tpl/info")
    suspend fun getMvTplInfo(@Body Form: MvTplInfoForm): Root<MVTplInfo>

    /**
     * getEffectConfig and getFontConfig post to the same path with the same form type. Only the
     * declared result type differs, so the method called alone decides whether the reply is parsed
     * as EffectListInfo or FontListInfo.
     */
    @POST("social/video/tpl/config")
    suspend fun getEffectConfig(@Body Form: MVConfigForm): Root<EffectListInfo>

    @POST("social/video/tpl/config")
    suspend fun getFontConfig(@Body Form: MVConfigForm): Root<FontListInfo>

    /**
     * When the argument is omitted, mvPay builds a new VoidForm and checkMakeSing builds a new
     * EmptyForm; these are two different form classes.
     */
    @POST("social/video/info/pay")
    suspend fun mvPay(@Body Form: VoidForm = VoidForm()): Root<MVPayInfo>

    @POST("social/video/tpl/check")
    suspend fun checkMakeSing(@Body Form: EmptyForm = EmptyForm()): Root<VoidResult>

}
