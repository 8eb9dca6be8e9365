package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.EldHomeInfo
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.HomeFilterData
import com.jalvitra.shimi.comn.bean.beans.HomeNearbyListData
import com.jalvitra.shimi.comn.bean.beans.HomeNearbyListData2
import com.jalvitra.shimi.comn.bean.beans.HomeRecommendListData
import com.jalvitra.shimi.comn.bean.forms.FeelLikeForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.forms.NearbyForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 首页
 */
interface HomeService {

    /**
     * 获取首页搜索筛选信息
     */
    @POST("social/friend/home/searchConfig")
    suspend fun searchConfig(
        @Body form: VoidForm = VoidForm(),
    ): Root<HomeFilterData>

    /**
     * 获取推荐列表
     */
    @POST("social/friend/home/recommend")
    suspend fun getRecommendList(
        @Body form: NearbyForm,
    ): Root<HomeRecommendListData<EldUserInfo>>

    /**
     * 保存搜索筛选配置
     */
    @POST("social/friend/home/saveSearchConfig")
    suspend fun saveSearchConfig(
        @Body form: HomeFilterData,
    ): Root<VoidResult>

    /**
     * 头条消息列表
     */
    @POST("social/friend/home/headlineMsgList")
    suspend fun headlineMsgList(
        @Body form: VoidForm = VoidForm(),
    ): Root<List<String>>

    /**
     * 新用户列表
     */
    @POST("social/friend/home/newUser")
    suspend fun getNewUserList(
        @Body form: NearbyForm,
    ): Root<HomeNearbyListData<EldUserInfo>>

    /**
     * 获取推荐数据
     */
    @POST("social/friend/home/recommended")
    suspend fun getRecommendedList(
        @Body form: NearbyForm,
    ): Root<HomeNearbyListData2<EldUserInfo>>

    /**
     * 标记无感
     */
    @POST("social/friend/home/noFeel")
    suspend fun markNoFeel(
        @Body form: FriendIdForm,
    ): Root<VoidResult>

    /**
     * 获取首页信息
     */
    @POST("social/friend/home/info")
    suspend fun eldHomeInfo(
        @Body form: VoidForm = VoidForm(),
    ): Root<EldHomeInfo>

    /**
     * 附近 V2
     */
    @POST("social/friend/home/nearbyV2")
    suspend fun getNearbyV2List(
        @Body form: NearbyForm,
    ): Root<HomeNearbyListData2<EldUserInfo>>

    /**
     * 喜欢用户
     */
    @POST("social/friend/home/like")
    suspend fun likeUser(
        @Body form: FeelLikeForm,
    ): Root<VoidResult>

    /**
     * 新用户 V2
     */
    @POST("social/friend/home/newUserV2")
    suspend fun getNewUserV2List(
        @Body form: NearbyForm,
    ): Root<HomeNearbyListData2<EldUserInfo>>
}
