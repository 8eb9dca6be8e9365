/*
 * Declares the Retrofit endpoints for live rooms: entering, leaving and refreshing a room, listing
 * members by category, recommendations, managers, gifts, rankings and public message checks. Each
 * method is a suspend function, so it must be called from a coroutine. Each method posts its form
 * as the request body and returns the server reply wrapped in Root, from which callers read the
 * payload. The interface holds no state: Retrofit builds the implementation and resolves each path
 * against the base URL of that Retrofit instance.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.GiftDataDto
import com.jalvitra.shimi.comn.bean.beans.GiftRuleBean
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.comn.bean.beans.OnlineListData
import com.jalvitra.shimi.comn.bean.beans.OnlineUserInfo
import com.jalvitra.shimi.comn.bean.beans.ProgramInfoInConversation
import com.jalvitra.shimi.comn.bean.beans.ProgramRoomBean
import com.jalvitra.shimi.comn.bean.beans.RankingsResult
import com.jalvitra.shimi.comn.bean.beans.RecommendInfo
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult
import com.jalvitra.shimi.comn.bean.beans.SingleProgramInConversation
import com.jalvitra.shimi.comn.bean.beans.SwitchBean
import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespBase
import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespDto
import com.jalvitra.shimi.comn.bean.beans.UserInfo
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.beans.ValidateSpamResult
import com.jalvitra.shimi.comn.bean.forms.CardManagerForm
import com.jalvitra.shimi.comn.bean.forms.ConsumeForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.forms.GiftRuleForm
import com.jalvitra.shimi.comn.bean.forms.LiveGiftForm
import com.jalvitra.shimi.comn.bean.forms.OnLineForm
import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.bean.forms.RandomRoomForm
import com.jalvitra.shimi.comn.bean.forms.ScoreRankResultForm
import com.jalvitra.shimi.comn.bean.forms.SwitchForm
import com.jalvitra.shimi.comn.bean.forms.UserEnterRoomForm
import com.jalvitra.shimi.comn.bean.forms.UserProgramForm
import com.jalvitra.shimi.comn.bean.forms.ValidateForm

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

interface LiveRoomService {
    /**
     * Takes the same UserEnterRoomForm as refreshUserInfo but returns the full
     * UserEnterRoomRespDto, while getRoomBasicInfo below needs only a ProgramIdForm and returns
     * the smaller UserEnterRoomRespBase.
     */
    @POST("live/room/info/enter")
    suspend fun enterRoom(@Body form: UserEnterRoomForm): Root<UserEnterRoomRespDto>

    @POST("live/room/info/basic")
    suspend fun getRoomBasicInfo(@Body form: ProgramIdForm): Root<UserEnterRoomRespBase>

    /**
     * 观众离开
     */
    @POST("live/room/info/leave")
    suspend fun leaveRoom(@Body form: ProgramIdForm): Root<VoidResult>

    /**
     * 获取在线成员
     */
    @POST("live/room/info/listRoomUser")
    suspend fun listRoomUsers(@Body form: OnLineForm): Root<OnlineListData<OnlineUserInfo>>

    /**
     * 获取守护
     */
    @POST("live/room/info/listRoomGuardUser")
    suspend fun listRoomGuardUsers(@Body form: OnLineForm): Root<OnlineListData<OnlineUserInfo>>

    /**
     * 获取贵族
     */
    @POST("live/room/info/listRoomRoyalUser")
    suspend fun listRoomRoyalUsers(@Body form: OnLineForm): Root<OnlineListData<OnlineUserInfo>>

    /**
     * 获取管理员
     */
    @POST("live/room/info/listRoomMangerUser")
    suspend fun listRoomManagerUsers(@Body form: OnLineForm): Root<OnlineListData<OnlineUserInfo>>

    /**
     * 获取用户在房间的信息
     */
    @POST("live/room/user/info")
    suspend fun getUserInfoInRoom(@Body form: UserProgramForm): Root<UserInfoInRoom>

    /**
     * 刷新用户信息
     */
    @POST("live/room/info/refreshUser")
    suspend fun refreshUserInfo(@Body form: UserEnterRoomForm): Root<UserInfo>

    /**
     * 随机进入直播间
     */
    @POST("live/room/info/randomRoom")
    suspend fun getRandomRoom(@Body Form: RandomRoomForm): Root<ProgramRoomBean>

    /**
     * Callers may omit the argument: Kotlin then builds a new EmptyForm at the call site, and
     * Retrofit posts that object as the body.
     */
    @POST("live/program/info/chatRecomList")
    suspend fun chatRecomList(
        @Body Form: EmptyForm = EmptyForm()
    ): Root<List<SingleProgramInConversation>>

    /**
     * Takes a FriendIdForm and returns a single ProgramInfoInConversation, unlike chatRecomList,
     * which returns a list of SingleProgramInConversation.
     */
    @POST("live/program/info/chatRecom")
    suspend fun getChatRecommend(@Body Form: FriendIdForm): Root<ProgramInfoInConversation>

    /**
     * watchStart and watchLive post the same ProgramIdForm to two paths under social/magpie. Both
     * return only VoidResult, so success can be read only from the Root wrapper.
     */
    @POST("social/magpie/watchStart")
    suspend fun watchStart(@Body Form: ProgramIdForm): Root<VoidResult>

    @POST("social/magpie/watchLive")
    suspend fun watchLive(@Body Form: ProgramIdForm): Root<VoidResult>

    /**
     * saveManagers and getManagers take the same CardManagerForm. getManagers yields a
     * java.util.ArrayList rather than a read-only Kotlin List, so the caller receives a mutable
     * list.
     */
    @POST("live/room/user/saveManage")
    suspend fun saveManagers(@Body Form: CardManagerForm): Root<VoidResult>

    @POST("live/room/user/getManage")
    suspend fun getManagers(@Body Form: CardManagerForm): Root<ArrayList<ManagerOptionInfo>>

    @POST("live/room/info/recommend")
    suspend fun recommend(@Body Form: EmptyForm = EmptyForm()): Root<RecommendInfo>

    @POST("live/room/info/switchList")
    suspend fun getSwitchList(@Body Form: SwitchForm): Root<ArrayList<SwitchBean>>

    /**
     * If the argument is omitted, a freshly constructed ProgramIdForm with its constructor
     * defaults is posted as the body.
     */
    @POST("live/room/consume/bag")
    suspend fun bag(@Body Form: ProgramIdForm = ProgramIdForm()): Root<List<LiveGiftDto>>

    @POST("live/room/consume/giftsInfo")
    suspend fun getGiftsInfo(@Body Form: LiveGiftForm): Root<GiftDataDto>

    @POST("live/room/consume/sendGift")
    suspend fun sendGift(@Body Form: ConsumeForm): Root<SendGiftResult>

    /**
     * The show, week and month rankings take the same ScoreRankResultForm and return the same
     * RootListData of RankingsResult; only the path differs between them.
     */
    @POST("live/room/rank/show")
    suspend fun getScoreRank(@Body Form: ScoreRankResultForm): Root<RootListData<RankingsResult>>

    @POST("live/room/rank/week")
    suspend fun getWeekRank(@Body Form: ScoreRankResultForm): Root<RootListData<RankingsResult>>

    @POST("live/room/rank/month")
    suspend fun getMonthRank(@Body Form: ScoreRankResultForm): Root<RootListData<RankingsResult>>

    @POST("live/room/consume/giftRule")
    suspend fun getGiftRule(@Body Form: GiftRuleForm): Root<GiftRuleBean>

    /**
     * Posts to the sendPubMessage path. The payload type is nullable, so a Root may carry no
     * ValidateSpamResult, and callers must handle null data.
     */
    @POST("live/room/consume/sendPubMessage")
    suspend fun validateSpam(@Body Form: ValidateForm): Root<ValidateSpamResult?>

}
