/*
 * Declares Retrofit endpoints that fetch app-wide settings (ad, ad placement, app and home
 * configuration), toggle and list favourites, and place a gifted-VIP order, all as POSTs with a
 * JSON body. Most are suspend functions returning a nullable Root, so an empty response body
 * yields null rather than an error. adLevelConfig instead returns a cold RxJava Observable that
 * sends nothing until subscribed.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.bean.beans.ADConfigBean
import com.jalvitra.shimi.comn.bean.beans.AdPlacementIdInfo
import com.jalvitra.shimi.comn.bean.beans.AppConfigBean
import com.jalvitra.shimi.comn.bean.beans.FavoriteResult
import com.jalvitra.shimi.comn.bean.beans.GiveVipOrderInfo
import com.jalvitra.shimi.comn.bean.beans.HomeInfo
import com.jalvitra.shimi.comn.bean.beans.WatchFilmBean
import com.jalvitra.shimi.comn.bean.forms.ChangeFavoriteForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths have no leading slash, so each resolves under the base URL's path. Methods with a default
 * EmptyForm or VoidForm can be called with no arguments, and that default object is still
 * serialized and sent as the body.
 */
interface AppConfigApi {

    /**
     * 广告配置
     */
    @POST("user/app/adConfig")
    suspend fun adConfig(@Body form: EmptyForm = EmptyForm()): Root<ADConfigBean>?

    /**
     * 获取首页配置
     */
    @POST("video/home/info")
    suspend fun homeInfo(@Body form: VoidForm = VoidForm()): Root<HomeInfo>?

    /**
     * 广告位配置
     */
    @POST("user/app/adLevelConfig")
    fun adLevelConfig(@Body form: EmptyForm = EmptyForm()): Observable<Root<AdPlacementIdInfo?>>

    /**
     * APP配置
     */
    @POST("user/app/appConfig")
    suspend fun appConfig(@Body form: EmptyForm = EmptyForm()): Root<AppConfigBean>?

    /**
     * 切换收藏状态
     */
    @POST(value = "video/user/changeFavorite")
    suspend fun changeFavorite(@Body form: ChangeFavoriteForm): Root<FavoriteResult>?

    /**
     * 收藏列表
     */
    @POST(value = "video/user/favoriteList")
    suspend fun fetchFavoriteList(@Body form: OffsetForm): Root<RootListData<WatchFilmBean>?>?

    /**
     * 赠送会员口令下单
     */
    @POST("video/ad/giveVipOrder")
    suspend fun giveVipOrder(@Body form: EmptyForm = EmptyForm()): Root<GiveVipOrderInfo?>?
}
