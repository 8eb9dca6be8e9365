/*
 * Fetches live program lists, followed-author data and search results from the live/program/info
 * endpoints. Every call except fetchFollowLivingList is a suspend function returning a nullable
 * Root. fetchFollowLivingList returns an Observable, so its request fires only on subscription and
 * needs an RxJava3 call adapter on the Retrofit instance.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.AuthorFollowBean
import com.jalvitra.shimi.comn.bean.beans.FollowProgramInfo
import com.jalvitra.shimi.comn.bean.beans.LiveFollowListData
import com.jalvitra.shimi.comn.bean.beans.ProgramListInfo
import com.jalvitra.shimi.comn.bean.beans.ProgramLiveInfo
import com.jalvitra.shimi.comn.bean.forms.KeyWordForm
import com.jalvitra.shimi.comn.bean.forms.LiveFollowForm
import com.jalvitra.shimi.comn.bean.forms.ProgramListForm
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * ProgramListForm drives both the paged heat list and the program list, and LiveFollowForm drives
 * all three follow calls, yet each call returns its own payload shape. Search returns a plain List
 * rather than a RootListData page.
 */
interface LiveProgramApi {
    /**
     * 节目列表 热门主播/热门节目用这个
     */
    @POST("live/program/info/heatList")
    suspend fun fetchHeatList(@Body form: ProgramListForm): Root<RootListData<ProgramLiveInfo>?>?

    /**
     * 关注的正在直播列表
     */
    @POST("live/program/info/followLivingList")
    fun fetchFollowLivingList(@Body form: LiveFollowForm): Observable<Root<LiveFollowListData?>>

    /**
     * 搜索
     */
    @POST("live/program/info/search")
    suspend fun searchPrograms(@Body form: KeyWordForm): Root<List<ProgramLiveInfo>?>?

    /**
     * 关注
     */
    @POST("live/program/info/followList")
    suspend fun fetchFollowList(@Body form: LiveFollowForm): Root<RootListData<AuthorFollowBean>?>?

    /**
     * 关注的节目
     */
    @POST("live/program/info/followPrograms")
    suspend fun fetchFollowPrograms(@Body form: LiveFollowForm): Root<FollowProgramInfo?>?

    /**
     * 节目列表 所有直播用这个
     */
    @POST("live/program/info/list")
    suspend fun fetchProgramList(@Body form: ProgramListForm): Root<ProgramListInfo?>?
}
