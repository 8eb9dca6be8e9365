/*
 * Declares the Retrofit endpoints for the audio listening feature under video/audio. They cover
 * the home page; the category, liked, recommended, own-audio and history lists; audio creation,
 * detail, deletion and liking; and playback reporting. Every method is a suspend POST that sends
 * its one @Body form and yields a Root envelope. The four reporting calls, for start, playing,
 * stop and end, all take ListenPlayReportForm. Only reportPlayStart returns a payload, a
 * ListenReportBean.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.ListenHomeBean
import com.jalvitra.shimi.comn.bean.beans.ListenListBean
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
import com.jalvitra.shimi.comn.bean.beans.ListenPraiseBean
import com.jalvitra.shimi.comn.bean.beans.ListenReportBean
import com.jalvitra.shimi.comn.bean.beans.MakeListenBean
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.ListenListForm
import com.jalvitra.shimi.comn.bean.forms.ListenPlayForm
import com.jalvitra.shimi.comn.bean.forms.ListenPlayReportForm
import com.jalvitra.shimi.comn.bean.forms.MakeListenForm
import com.jalvitra.shimi.comn.bean.forms.MyListenForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * ListenPlayForm is shared by getAudioInfo, deleteMyAudio and likeAudio. ListenListBean is the
 * result of four list calls, so a change to either type touches all of them. listPlayHistory
 * differs from the other lists: it pages with OffsetForm like listLiked and listRecommended, but
 * it wraps ListenListDetailBean in RootListData instead of returning a ListenListBean.
 * queryHomeInfo alone defaults its body to a new EmptyForm.
 */
interface AudioService {
    //首页信息
    @POST("video/audio/category/homeInfo")
    suspend fun queryHomeInfo(@Body form: EmptyForm = EmptyForm()): Root<ListenHomeBean>?

    //列表查询带分类
    @POST("video/audio/category/pageListByCategory")
    suspend fun listByCategory(@Body form: ListenListForm): Root<ListenListBean>?

    //我喜欢的列表
    @POST("video/audio/user/likedList")
    suspend fun listLiked(@Body form: OffsetForm): Root<ListenListBean>?

    //开始播放
    @POST("video/audio/user/playStart")
    suspend fun reportPlayStart(@Body form: ListenPlayReportForm): Root<ListenReportBean>?

    //播放完毕
    @POST("video/audio/user/playEnd")
    suspend fun reportPlayEnd(@Body form: ListenPlayReportForm): Root<VoidResult>?

    //播放停止
    @POST("video/audio/user/playStop")
    suspend fun reportPlayStop(@Body form: ListenPlayReportForm): Root<VoidResult>?

    //推荐列表
    @POST("video/audio/recomList")
    suspend fun listRecommended(@Body form: OffsetForm): Root<ListenListBean>?

    //创建音频
    @POST("video/audio/createAudio")
    suspend fun createAudio(@Body form: MakeListenForm): Root<MakeListenBean>?

    //我自己的声音列表
    @POST("video/audio/myAudioList")
    suspend fun listMyAudios(@Body form: MyListenForm): Root<ListenListBean>?

    //获取音频详情
    @POST("video/audio/audioInfo")
    suspend fun getAudioInfo(@Body form: ListenPlayForm): Root<ListenListDetailBean>?

    //播放历史列表
    @POST("video/audio/user/playHisList")
    suspend fun listPlayHistory(@Body form: OffsetForm): Root<RootListData<ListenListDetailBean>>?

    //播放中
    @POST("video/audio/user/playing")
    suspend fun reportPlaying(@Body form: ListenPlayReportForm): Root<VoidResult>?

    //删除我生成的声音
    @POST("video/audio/deleteMyAudio")
    suspend fun deleteMyAudio(@Body form: ListenPlayForm): Root<VoidResult>?

    //点赞
    @POST("video/audio/user/like")
    suspend fun likeAudio(@Body form: ListenPlayForm): Root<ListenPraiseBean>?
}
