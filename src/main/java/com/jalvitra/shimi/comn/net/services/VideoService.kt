/*
 * Declares Retrofit suspend POST endpoints for video lists, playback reporting, episode unlocking,
 * ad reporting and red-packet rewards. Each method sends one form object as the body and returns
 * the payload wrapped in Root. Paged lists come as RootListData, getPlayInfo returns a plain list,
 * and calls with no payload use VoidResult. Methods taking EmptyForm default it, so callers pass
 * nothing. None of these methods carries MethodCategory, so CryptoInterceptor and
 * HostRedirectInterceptor, when installed on the client, handle them as category 0.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.AdAward
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.PlayletHistoryBean
import com.jalvitra.shimi.comn.bean.beans.PlayletStartBean
import com.jalvitra.shimi.comn.bean.beans.RedBagBubbleBean
import com.jalvitra.shimi.comn.bean.beans.StsTokenBean
import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.bean.beans.VideoInfoBean
import com.jalvitra.shimi.comn.bean.beans.VideoInfoExBean
import com.jalvitra.shimi.comn.bean.beans.VideoListBean
import com.jalvitra.shimi.comn.bean.beans.VideoUnlockBean
import com.jalvitra.shimi.comn.bean.beans.WatchVideoRewardBean
import com.jalvitra.shimi.comn.bean.forms.AdReportForm
import com.jalvitra.shimi.comn.bean.forms.BlackHoleAdCallBack
import com.jalvitra.shimi.comn.bean.forms.BlackHoleForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.FavoriteForm
import com.jalvitra.shimi.comn.bean.forms.NextForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.OrderNoForm
import com.jalvitra.shimi.comn.bean.forms.PlayletEndForm
import com.jalvitra.shimi.comn.bean.forms.PlayletStartForm
import com.jalvitra.shimi.comn.bean.forms.RedBagGetRewardForm
import com.jalvitra.shimi.comn.bean.forms.RedBagInfoForm
import com.jalvitra.shimi.comn.bean.forms.RedBagRewardForm
import com.jalvitra.shimi.comn.bean.forms.SaveFavoriteForm
import com.jalvitra.shimi.comn.bean.forms.UnlockReportForm
import com.jalvitra.shimi.comn.bean.forms.UpCSJForm
import com.jalvitra.shimi.comn.bean.forms.VideoDetailForm
import com.jalvitra.shimi.comn.bean.forms.VideoInfoForm
import com.jalvitra.shimi.comn.bean.forms.VideoListForm
import com.jalvitra.shimi.comn.bean.forms.VideoUnlockForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Several methods share a path but use different forms or result types. video/videoList serves
 * getVideoList with VideoListForm and VideoListBean, and getPlayletList with OffsetForm and a
 * paged Playlet list. The two log/blackHole methods differ only in form type. Other pairs share
 * form and result but differ by path, such as stopPlayback and endPlayback, awardRedBagBubble and
 * getRedBagBubble, and getAdStatus and getUserVideoLockInfo. The chosen method alone therefore
 * decides which server action runs.
 */
interface VideoService {

    //刷新视频
    @POST("video/videoList")
    suspend fun getVideoList(
        @Body body: VideoListForm
    ): Root<VideoListBean>

    //视频播放
    @POST("video/playInfo")
    suspend fun getPlayInfo(
        @Body body: VideoDetailForm
    ): Root<List<VideoDetailBean>>

    //推荐列表
    @POST("video/v2/recomList")
    suspend fun getRecommendList(
        @Body body: OffsetForm
    ): Root<RootListData<VideoDetailBean>>

    //播放统计开始
    @POST("video/user/playStart")
    suspend fun startPlayback(
        @Body body: PlayletStartForm
    ): Root<PlayletStartBean>

    //播放统计结束
    @POST("video/user/playStop")
    suspend fun stopPlayback(
        @Body body: PlayletEndForm
    ): Root<VoidResult>

    //播放完成
    @POST("video/user/playEnd")
    suspend fun endPlayback(
        @Body body: PlayletEndForm
    ): Root<VoidResult>

    //获取下一个视频
    @POST("video/nextVideo")
    suspend fun getNextVideo(
        @Body body: NextForm
    ): Root<Playlet>

    //短剧收藏
    @POST("video/user/favoriteType")
    suspend fun saveFavoriteType(
        @Body body: SaveFavoriteForm
    ): Root<VoidResult>

    //短剧解锁
    @POST("video/user/unlockEpisode")
    suspend fun unlockEpisode(
        @Body body: VideoUnlockForm
    ): Root<VideoUnlockBean>

    //广告奖励
    @POST("video/ad/adAward")
    suspend fun getAdAward(
        @Body body: OrderNoForm
    ): Root<AdAward>

    //放弃广告奖励
    @POST("video/ad/refuseAward")
    suspend fun refuseAdAward(
        @Body body: OrderNoForm
    ): Root<VoidResult>

    //低价转化聚合
    @POST("log/blackHole")
    suspend fun reportBlackHoleAdCallback(
        @Body body: BlackHoleAdCallBack
    ): Root<VoidResult>

    //低价转化
    @POST("log/blackHole")
    suspend fun reportBlackHoleLog(
        @Body body: BlackHoleForm
    ): Root<VoidResult>

    //聚合广告SDK回调错误
    @POST("video/ad/report/sdkError")
    suspend fun reportAdSdkError(
        @Body body: AdReportForm
    ): Root<VoidResult>

    //聚合广告SDK回调
    @POST("video/ad/report/sdkCallback")
    suspend fun reportAdSdkCallback(
        @Body body: OrderNoForm
    ): Root<VoidResult>

    //聚合广告上报
    @POST("log/video/adReport")
    suspend fun reportAdLog(
        @Body body: AdReportForm
    ): Root<VoidResult>

    //上报视频解锁方式弹窗
    @POST("video/user/videoPayPop")
    suspend fun reportVideoPayPop(
        @Body body: UnlockReportForm
    ): Root<VoidResult>

    //同步穿山甲的广告
    @POST("video/syncSdkList")
    suspend fun syncSdkList(
        @Body body: UpCSJForm
    ): Root<VoidResult>

    //看视频领金币
    @POST("video/redpacket/home")
    suspend fun getRedBagHome(
        @Body body: RedBagInfoForm
    ): Root<WatchVideoRewardBean>

    //领取红包
    @POST("video/redpacket/receive")
    suspend fun receiveRedBagReward(
        @Body body: RedBagGetRewardForm
    ): Root<VoidResult>

    //播放红包气泡
    @POST("video/redpacket/award")
    suspend fun awardRedBagBubble(
        @Body body: RedBagRewardForm
    ): Root<RedBagBubbleBean>

    //播放红包气泡
    @POST("video/redpacket/bubble")
    suspend fun getRedBagBubble(
        @Body body: RedBagRewardForm
    ): Root<RedBagBubbleBean>

    //单个视频用户观看视频记录
    @POST("video/user/userVideoInfo")
    suspend fun getUserVideoInfo(
        @Body body: VideoInfoForm
    ): Root<VideoInfoBean>

    //短剧播放记录
    @POST("video/user/hisList")
    suspend fun getHistoryList(
        @Body body: OffsetForm
    ): Root<RootListData<PlayletHistoryBean>>

    //获取视频列表
    @POST("video/videoList")
    suspend fun getPlayletList(
        @Body body: OffsetForm
    ): Root<RootListData<Playlet>>

    //广告状态信息
    @POST("video/user/adStatus")
    suspend fun getAdStatus(
        @Body body: FavoriteForm
    ): Root<UnlockAdBean>

    //获取用户视频扩展信息
    @POST("video/user/videoExt")
    suspend fun userVideoInfoEx(
        @Body body: EmptyForm = EmptyForm()
    ): Root<VideoInfoExBean>

    /**
     * Takes no input from callers: the default EmptyForm is posted to video/getPlayToken, and the
     * token data arrives as StsTokenBean inside Root.
     */
    @POST("video/getPlayToken")
    suspend fun getSTSToken(
        @Body body: EmptyForm = EmptyForm()
    ): Root<StsTokenBean>


    /**
     * Uses a versioned path under video/user/v2. It takes the same FavoriteForm and returns the
     * same UnlockAdBean as getAdStatus, so swapping the two changes only the endpoint reached.
     */
    @POST("video/user/v2/userVideoLockInfo")
    suspend fun getUserVideoLockInfo(
        @Body body: FavoriteForm
    ): Root<UnlockAdBean>
}
