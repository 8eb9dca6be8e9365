/*
 * Declares the Retrofit service for the social, family, chat, AI-robot and red-packet-rain backend
 * calls. Retrofit builds the implementation at runtime from these annotations, so the interface
 * holds no state, and one instance can serve every caller. Each function binds one POST path to
 * one request body object, which the configured converter serializes. Each response comes back
 * wrapped in Root. Most calls are Kotlin suspend functions that return a nullable Root, and a
 * coroutine must invoke them. The three Observable-returning calls need an RxJava 3 call adapter
 * factory registered on the Retrofit builder.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.bean.GroupWelcomeBean
import com.jalvitra.shimi.comn.bean.beans.AccostMsg
import com.jalvitra.shimi.comn.bean.beans.AnniversaryBean
import com.jalvitra.shimi.comn.bean.beans.AnonymousBasicInfo
import com.jalvitra.shimi.comn.bean.beans.AppraiseBean
import com.jalvitra.shimi.comn.bean.beans.BeansData
import com.jalvitra.shimi.comn.bean.beans.ChatDetailBean
import com.jalvitra.shimi.comn.bean.beans.ChatGiftInfo
import com.jalvitra.shimi.comn.bean.beans.ChatInviteBean
import com.jalvitra.shimi.comn.bean.beans.ChatRoomBean
import com.jalvitra.shimi.comn.bean.beans.ChatUpInfo
import com.jalvitra.shimi.comn.bean.beans.CheckBeansData
import com.jalvitra.shimi.comn.bean.beans.ClockInfoBean
import com.jalvitra.shimi.comn.bean.beans.CloseConfidantBean
import com.jalvitra.shimi.comn.bean.beans.ConversationBasicBean
import com.jalvitra.shimi.comn.bean.beans.CpGuideInfo
import com.jalvitra.shimi.comn.bean.beans.CpInfoBean
import com.jalvitra.shimi.comn.bean.beans.CpMoments
import com.jalvitra.shimi.comn.bean.beans.CpTaskBean
import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.bean.beans.EvaluateTags
import com.jalvitra.shimi.comn.bean.beans.FamilyAnnouncementBean
import com.jalvitra.shimi.comn.bean.beans.FamilyApplyCreateInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyApplyResult
import com.jalvitra.shimi.comn.bean.beans.FamilyAppointInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyContributionList
import com.jalvitra.shimi.comn.bean.beans.FamilyEditInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyEnterBean
import com.jalvitra.shimi.comn.bean.beans.FamilyHomeInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyItemBean
import com.jalvitra.shimi.comn.bean.beans.FamilyListHomeInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyListInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyLiveInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyLiveStartInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyManagerListInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.FamilyOffMicInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyOnMicInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyOperateBean
import com.jalvitra.shimi.comn.bean.beans.FamilyRandomIdBean
import com.jalvitra.shimi.comn.bean.beans.FamilySettingInfo
import com.jalvitra.shimi.comn.bean.beans.FamilySignIn
import com.jalvitra.shimi.comn.bean.beans.FamilyTabsInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyVoiceConfigInfo
import com.jalvitra.shimi.comn.bean.beans.FamousListBean
import com.jalvitra.shimi.comn.bean.beans.FastReplyBean
import com.jalvitra.shimi.comn.bean.beans.FateCalcLogBean
import com.jalvitra.shimi.comn.bean.beans.FateCalculateResult
import com.jalvitra.shimi.comn.bean.beans.FateFilterInfo
import com.jalvitra.shimi.comn.bean.beans.FateHomeInfo
import com.jalvitra.shimi.comn.bean.beans.FateInfo
import com.jalvitra.shimi.comn.bean.beans.FateListInfo
import com.jalvitra.shimi.comn.bean.beans.FateWeekInfo
import com.jalvitra.shimi.comn.bean.beans.FlowerDayListBean
import com.jalvitra.shimi.comn.bean.beans.FollowBean
import com.jalvitra.shimi.comn.bean.beans.FreeGiftInfo
import com.jalvitra.shimi.comn.bean.beans.GiftDataDto
import com.jalvitra.shimi.comn.bean.beans.GuardListInfo
import com.jalvitra.shimi.comn.bean.beans.HeadLineMessageInfo
import com.jalvitra.shimi.comn.bean.beans.HeartListInfo
import com.jalvitra.shimi.comn.bean.beans.HomeTownInfo
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.beans.LoginTagInfo
import com.jalvitra.shimi.comn.bean.beans.MatchmakerInfo
import com.jalvitra.shimi.comn.bean.beans.MessageSettingBean
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.beans.NetCallHangUpBean
import com.jalvitra.shimi.comn.bean.beans.NetCallPriceInfo
import com.jalvitra.shimi.comn.bean.beans.NetCallPriceInfoAI
import com.jalvitra.shimi.comn.bean.beans.NetCallResultBean
import com.jalvitra.shimi.comn.bean.beans.OnlineUserBean
import com.jalvitra.shimi.comn.bean.beans.OpenGuardResult
import com.jalvitra.shimi.comn.bean.beans.PostShareBean
import com.jalvitra.shimi.comn.bean.beans.PrivateIntimateInfo
import com.jalvitra.shimi.comn.bean.beans.QuickAccostResult
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceBean
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceIndexBean
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceInfo
import com.jalvitra.shimi.comn.bean.beans.RPRainResultInfo
import com.jalvitra.shimi.comn.bean.beans.RPRainSetResultForm
import com.jalvitra.shimi.comn.bean.beans.RPRainSetResultInfo
import com.jalvitra.shimi.comn.bean.beans.RankBean
import com.jalvitra.shimi.comn.bean.beans.RedPacketDetailInfo
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo
import com.jalvitra.shimi.comn.bean.beans.RedPacketRainStartInfo
import com.jalvitra.shimi.comn.bean.beans.RelateAccountMsg
import com.jalvitra.shimi.comn.bean.beans.RelationShipChargeBean
import com.jalvitra.shimi.comn.bean.beans.RetainInfo
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.beans.SendRoomBean
import com.jalvitra.shimi.comn.bean.beans.SignInInfo
import com.jalvitra.shimi.comn.bean.beans.SingleAtMsg
import com.jalvitra.shimi.comn.bean.beans.SingleCallRecord
import com.jalvitra.shimi.comn.bean.beans.SingleHeartBean
import com.jalvitra.shimi.comn.bean.beans.SingleUsefulWords
import com.jalvitra.shimi.comn.bean.beans.SocialListBean
import com.jalvitra.shimi.comn.bean.beans.StatusResult
import com.jalvitra.shimi.comn.bean.beans.Text2AudioResult
import com.jalvitra.shimi.comn.bean.beans.TodayFateInfo
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.beans.VideoMatchCheckResult
import com.jalvitra.shimi.comn.bean.beans.VideoMatchInfo
import com.jalvitra.shimi.comn.bean.beans.VideoMatchStartInfo
import com.jalvitra.shimi.comn.bean.beans.VisitorBean
import com.jalvitra.shimi.comn.bean.beans.WatchHistoryBean
import com.jalvitra.shimi.comn.bean.beans.WatchListInfo
import com.jalvitra.shimi.comn.bean.forms.AIForm
import com.jalvitra.shimi.comn.bean.forms.AddVoiceForm
import com.jalvitra.shimi.comn.bean.forms.AddWordsForm
import com.jalvitra.shimi.comn.bean.forms.AltVoiceForm
import com.jalvitra.shimi.comn.bean.forms.CallPriceForm
import com.jalvitra.shimi.comn.bean.forms.CallPriceFormAI
import com.jalvitra.shimi.comn.bean.forms.ChatInviteForm
import com.jalvitra.shimi.comn.bean.forms.ChatUpStatusForm
import com.jalvitra.shimi.comn.bean.forms.ClockInfoForm
import com.jalvitra.shimi.comn.bean.forms.CommentIdForm
import com.jalvitra.shimi.comn.bean.forms.CommentListForm
import com.jalvitra.shimi.comn.bean.forms.ContactsForm
import com.jalvitra.shimi.comn.bean.forms.ContentForm
import com.jalvitra.shimi.comn.bean.forms.CpMomentsForm
import com.jalvitra.shimi.comn.bean.forms.CreateCommunicationForm
import com.jalvitra.shimi.comn.bean.forms.EditAnnouncementForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.EvaluateForm
import com.jalvitra.shimi.comn.bean.forms.FamilyApplyForm
import com.jalvitra.shimi.comn.bean.forms.FamilyChatOffsetForm
import com.jalvitra.shimi.comn.bean.forms.FamilyCreateApplyForm
import com.jalvitra.shimi.comn.bean.forms.FamilyEditForm
import com.jalvitra.shimi.comn.bean.forms.FamilyEnterForm
import com.jalvitra.shimi.comn.bean.forms.FamilyFriendIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyInviteIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyLiveStartForm
import com.jalvitra.shimi.comn.bean.forms.FamilyMicForm
import com.jalvitra.shimi.comn.bean.forms.FamilyMusicForm
import com.jalvitra.shimi.comn.bean.forms.FamilyMuteForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOffsetForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOffsetOrderForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOffsetRoleForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOperateForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOperateForm2
import com.jalvitra.shimi.comn.bean.forms.FamilyQueryCityForm
import com.jalvitra.shimi.comn.bean.forms.FamilyQuickGiftForm
import com.jalvitra.shimi.comn.bean.forms.FamilyReplyForm
import com.jalvitra.shimi.comn.bean.forms.FamilySourceForm
import com.jalvitra.shimi.comn.bean.forms.FamilyTargetIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyUpdateForm
import com.jalvitra.shimi.comn.bean.forms.FamilyUpdateRoleForm
import com.jalvitra.shimi.comn.bean.forms.FamilyUserIdForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm2
import com.jalvitra.shimi.comn.bean.forms.GroupIdForm
import com.jalvitra.shimi.comn.bean.forms.GroupRecallMessageForm
import com.jalvitra.shimi.comn.bean.forms.GuideInfoForm
import com.jalvitra.shimi.comn.bean.forms.HeartBeanForm
import com.jalvitra.shimi.comn.bean.forms.InviteUserIdForm
import com.jalvitra.shimi.comn.bean.forms.LocationCommonForm
import com.jalvitra.shimi.comn.bean.forms.MarriageChooseForm
import com.jalvitra.shimi.comn.bean.forms.NetcallCancelForm
import com.jalvitra.shimi.comn.bean.forms.NetcallHangUpForm
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.OpenGuardForm
import com.jalvitra.shimi.comn.bean.forms.PostCommentForm
import com.jalvitra.shimi.comn.bean.forms.PostForm
import com.jalvitra.shimi.comn.bean.forms.PostShareForm
import com.jalvitra.shimi.comn.bean.forms.PrivateForm
import com.jalvitra.shimi.comn.bean.forms.QueryGiftForm
import com.jalvitra.shimi.comn.bean.forms.QuickAccostForm
import com.jalvitra.shimi.comn.bean.forms.QuickVoiceForm
import com.jalvitra.shimi.comn.bean.forms.RPRainEndForm
import com.jalvitra.shimi.comn.bean.forms.RedIdForm
import com.jalvitra.shimi.comn.bean.forms.RedPacketRainStartForm
import com.jalvitra.shimi.comn.bean.forms.RejectMatchForm
import com.jalvitra.shimi.comn.bean.forms.RemarkVoiceForm
import com.jalvitra.shimi.comn.bean.forms.ReplyIdForm
import com.jalvitra.shimi.comn.bean.forms.SaveCallCommentForm
import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.bean.forms.SecondCommentList
import com.jalvitra.shimi.comn.bean.forms.SendChatAIGiftForm
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.forms.SendMsgAIForm
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.bean.forms.SendRedPacketForm
import com.jalvitra.shimi.comn.bean.forms.SendRoomForm
import com.jalvitra.shimi.comn.bean.forms.SettingForm
import com.jalvitra.shimi.comn.bean.forms.SignInForm
import com.jalvitra.shimi.comn.bean.forms.SignInInfoForm
import com.jalvitra.shimi.comn.bean.forms.SourceTypeForm
import com.jalvitra.shimi.comn.bean.forms.TagIdsForm
import com.jalvitra.shimi.comn.bean.forms.TargetIdForm
import com.jalvitra.shimi.comn.bean.forms.Text2AudioForm
import com.jalvitra.shimi.comn.bean.forms.UnlockForm
import com.jalvitra.shimi.comn.bean.forms.UpdateWordsForm
import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import com.jalvitra.shimi.comn.bean.forms.WatchForm
import com.jalvitra.shimi.comn.bean.forms.WordsIdForm

import io.reactivex.rxjava3.core.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

interface SocialApi {
    /**
     * One path can back more than one method: "social/friend/relation/visitLog" is sent with
     * OffsetForm here and with WatchForm in fetchWatchHistory. That second method parses the reply
     * as WatchListInfo instead of RootListData. The same holds for "social/friend/chat/giftsInfo",
     * used by fetchGiftDetails (SourceTypeForm, GiftDataDto) and fetchChatGiftInfo (EmptyForm,
     * ChatGiftInfo). Editing one of these paths affects only the method it annotates, so paired
     * methods must be kept in step by hand.
     */
    @POST("social/friend/relation/visitLog")
    suspend fun fetchVisitors(@Body form: OffsetForm): Root<RootListData<VisitorBean>>?

    @POST("social/friend/relation/visitLog")
    suspend fun fetchWatchHistory(@Body form: WatchForm): Root<WatchListInfo<WatchHistoryBean>>?

    @POST("social/friend/relation/black")
    suspend fun blockFriend(@Body form: FriendIdForm): Root<VoidResult>?

    @POST("social/friend/chat/giftsInfo")
    suspend fun fetchGiftDetails(@Body form: SourceTypeForm): Root<GiftDataDto>?


    // family =================================================================================================================

    @POST("social/family/info/init")
    suspend fun fetchFamilyEditInfo(@Body form: FamilyIdForm): Root<FamilyEditInfo>?

    @POST("social/family/info/updateSettings")
    suspend fun updateFamilySettings(@Body form: FamilyUpdateForm): Root<VoidResult>?

    @POST("social/family/info/settings")
    suspend fun fetchFamilySettings(@Body form: FamilyIdForm): Root<FamilySettingInfo>?

    @POST("social/family/info/edit")
    suspend fun editFamilyInfo(@Body form: FamilyEditForm): Root<VoidResult>?

    @POST("social/family/info/announcement")
    suspend fun fetchFamilyAnnouncement(@Body form: FamilyIdForm): Root<FamilyAnnouncementBean>?

    @POST("social/family/chat/quickGift")
    suspend fun sendFamilyQuickGift(@Body form: FamilyQuickGiftForm): Root<SendGiftResult>?

    @POST("social/family/live/start")
    suspend fun startFamilyLive(@Body form: FamilyLiveStartForm): Root<FamilyLiveStartInfo>?

    @POST("social/family/live/stop")
    suspend fun stopFamilyLive(@Body form: FamilyIdForm): Root<VoidResult>?

    @POST("social/family/live/kickMic")
    suspend fun kickFamilyMic(@Body form: FamilyTargetIdForm): Root<VoidResult>?

    @POST("social/family/live/lockMic")
    suspend fun lockFamilyMic(@Body form: FamilyMicForm): Root<VoidResult>?

    @POST("social/family/live/unlockMic")
    suspend fun unlockFamilyMic(@Body form: FamilyMicForm): Root<VoidResult>?

    @POST("social/family/member/updateRole")
    suspend fun updateFamilyRole(@Body form: FamilyUpdateRoleForm): Root<VoidResult>?

    @POST("social/family/member/revokeRole")
    suspend fun revokeFamilyRole(@Body form: TargetIdForm): Root<VoidResult>?

    @POST("social/family/live/invite")
    suspend fun inviteFamilyLive(@Body form: FamilyFriendIdForm): Root<VoidResult>?

    @POST("social/family/chat/recall")
    suspend fun recallFamilyMessage(@Body form: GroupRecallMessageForm): Root<VoidResult>?

    @POST("social/family/member/relieveShutup")
    suspend fun relieveFamilyShutup(@Body form: FamilyOperateForm2): Root<VoidResult>?

    @POST("social/family/member/listForRole")
    suspend fun fetchFamilyMembersByRole(@Body form: FamilyOffsetRoleForm): Root<RootListData<FamilyMember>>?

    @POST("social/family/live/onMic")
    suspend fun joinFamilyMic(@Body form: FamilyMicForm): Root<FamilyOnMicInfo>?

    @POST("social/family/live/offMic")
    suspend fun leaveFamilyMic(@Body form: FamilyMicForm): Root<FamilyOffMicInfo>?

    @POST("social/family/member/shutupList")
    suspend fun fetchShutupMembers(@Body form: FamilyIdForm): Root<List<FamilyMember>>?

    @POST("social/family/live/info")
    suspend fun fetchFamilyLiveInfo(@Body form: FamilyIdForm): Root<FamilyLiveInfo>?

    @POST("social/family/chat/sendMsg")
    suspend fun sendFamilyMessage(@Body form: SendGroupMsgForm): Root<SendMsgBean>?

    @POST("social/family/member/batchKickOut")
    suspend fun batchKickFamilyMembers(@Body form: FamilyOperateForm2): Root<VoidResult>?

    @POST("social/family/chat/sendFreeGift")
    suspend fun sendFamilyFreeGift(@Body form: FamilyIdForm): Root<FreeGiftInfo>?

    @POST("social/family/member/online")
    suspend fun fetchOnlineMembers(@Body form: FamilyOffsetForm): Root<OnlineUserBean>?

    @POST("social/family/member/refresh")
    suspend fun refreshFamilyMember(@Body form: FamilyIdForm): Root<GroupUserInfo>?

    @POST("social/family/member/roles")
    suspend fun fetchFamilyRoles(@Body form: VoidForm = VoidForm()): Root<FamilyAppointInfo>?

    @POST("social/family/info/home")
    suspend fun fetchFamilyHome(@Body form: FamilyIdForm): Root<FamilyHomeInfo>?

    @POST("social/family/info/city")
    suspend fun fetchCityFamilies(@Body form: FamilyQueryCityForm): Root<FamilyListHomeInfo>?

    @POST("social/family/chat/sendVoice")
    suspend fun sendFamilyVoice(@Body form: SendGroupMsgForm): Root<SendMsgBean>?

    @POST("social/family/chat/welcome")
    suspend fun fetchFamilyWelcome(@Body form: FamilyFriendIdForm): Root<GroupWelcomeBean>?

    @POST("social/family/member/switch")
    suspend fun switchFamilyMember(@Body form: FamilyInviteIdForm): Root<FamilyApplyResult>?

    @POST("social/family/redPacket/detail")
    suspend fun fetchFamilyRedPacketDetail(@Body form: RedIdForm): Root<RedPacketDetailInfo>?

    @POST("social/family/chat/sendDice")
    suspend fun sendFamilyDice(@Body form: SendGroupMsgForm): Root<SendMsgBean>?

    @POST("social/family/info/enter")
    suspend fun enterFamily(@Body form: FamilyEnterForm): Root<FamilyEnterBean>?

    @POST("social/family/rank/day")
    suspend fun fetchFamilyDayRank(@Body form: FamilyIdForm): Root<RankBean>?

    @POST("social/family/member/saveOperation")
    suspend fun saveFamilyOperation(@Body form: FamilyOperateForm): Root<VoidResult>?

    @POST("social/family/info/apply")
    suspend fun applyFamilyCreate(@Body form: FamilyCreateApplyForm): Root<VoidResult>?

    @POST("social/family/info/weekRank")
    suspend fun fetchFamilyWeekContribution(@Body form: VoidForm = VoidForm()): Root<FamilyContributionList>?

    @POST("social/family/info/dayRank")
    suspend fun fetchFamilyDayContribution(@Body form: VoidForm = VoidForm()): Root<FamilyContributionList>?

    @POST("social/family/member/remind")
    suspend fun remindFamilyMembers(@Body form: FamilyIdForm): Root<VoidResult>?

    @POST("social/family/info/create")
    suspend fun createFamily(@Body form: FamilyApplyForm): Root<FamilyApplyCreateInfo>?

    @POST("social/family/info/quite")
    suspend fun quitFamily(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("social/family/info/hot")
    suspend fun fetchHotFamilies(@Body form: OffsetForm): Root<FamilyListHomeInfo>?

    @POST("social/family/member/atMsg")
    suspend fun fetchFamilyAtMessages(@Body form: FamilyIdForm): Root<List<SingleAtMsg>>?

    @POST("social/family/member/signIn")
    suspend fun signInFamilyMember(@Body form: FamilyIdForm): Root<FamilySignIn>?

    @POST("social/family/info/randomFamily")
    suspend fun fetchRandomFamily(@Body form: VoidForm = VoidForm()): Root<FamilyRandomIdBean>?

    @POST("social/family/chat/quickReply")
    suspend fun replyFamilyQuick(@Body form: FamilyReplyForm): Root<GroupWelcomeBean>?

    @POST("social/family/live/markMute")
    suspend fun markFamilyMute(@Body form: FamilyMuteForm): Root<VoidResult>?

    @POST("social/family/redPacket/info")
    suspend fun fetchFamilyRedPacketInfo(@Body form: RedIdForm): Root<RedPacketInfo>?

    @POST("social/family/member/manage")
    suspend fun fetchFamilyManagers(@Body form: FamilyOffsetOrderForm): Root<FamilyManagerListInfo<FamilyMember>>?

    @POST("social/family/live/config")
    suspend fun fetchFamilyVoiceConfig(@Body form: FamilyIdForm): Root<FamilyVoiceConfigInfo>?

    @POST("social/family/live/updateTitle")
    suspend fun updateFamilyLiveTitle(@Body form: FamilyLiveStartForm): Root<VoidResult>?

    @POST("social/family/info/tab")
    suspend fun fetchFamilyTabs(@Body form: LocationCommonForm): Root<FamilyTabsInfo>?

    @POST("social/family/info/editAnnouncement")
    suspend fun editFamilyAnnouncement(@Body form: EditAnnouncementForm): Root<VoidResult>?

    @POST("social/family/redPacket/rob")
    suspend fun robFamilyRedPacket(@Body form: RedIdForm): Root<RedPacketInfo>?

    @POST("social/family/member/apply")
    suspend fun applyFamilyMember(@Body form: FamilyInviteIdForm): Root<FamilyApplyResult>?

    @POST("social/family/chat/sendPic")
    suspend fun sendFamilyPicture(@Body form: SendGroupMsgForm): Root<SendMsgBean>?

    @POST("social/family/member/userCard")
    suspend fun fetchFamilyUserCard(@Body form: FamilyUserIdForm): Root<GroupUserInfo>?

    @POST("social/family/info/list")
    suspend fun fetchFamilyList(@Body form: OffsetForm): Root<FamilyListInfo<FamilyItemBean>>?

    @POST("social/family/chat/sendFinger")
    suspend fun sendFamilyFinger(@Body form: SendGroupMsgForm): Root<SendMsgBean>?

    @POST("social/family/info/memberList")
    suspend fun fetchFamilyMembers(@Body form: FamilyOffsetForm): Root<RootListData<FamilyMember>>?

    @POST("social/family/info/chatMemberList")
    suspend fun fetchFamilyChatMembers(@Body form: FamilyChatOffsetForm): Root<RootListData<FamilyMember>>?

    @POST("social/family/member/queryOperation")
    suspend fun fetchFamilyOperations(@Body form: FamilySourceForm): Root<List<FamilyOperateBean>>?

    @POST("social/family/live/music")
    suspend fun setFamilyMusic(@Body form: FamilyMusicForm): Root<VoidResult>?

    @POST("social/family/info/disband")
    suspend fun disbandFamily(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("social/family/rank/week")
    suspend fun fetchFamilyWeekRank(@Body form: FamilyIdForm): Root<RankBean>?

    @POST("social/family/chat/receiveFreeGift")
    suspend fun receiveFamilyFreeGift(@Body form: FamilyIdForm): Root<FreeGiftInfo>?

    @POST("social/friend/chat/sendFinger")
    suspend fun sendFriendFinger(@Body form: SendMsgForm): Root<SendMsgBean>?

    @POST("social/friend/chat/detail")
    suspend fun fetchChatDetail(@Body form: TargetIdForm): Root<ChatDetailBean>?

    @POST("social/friend/chat/chatUpStatus")
    suspend fun updateChatUpStatus(@Body form: ChatUpStatusForm): Root<VoidResult>?


    // friend =================================================================================================================

    @POST("social/friend/relation/follow")
    suspend fun followFriend(@Body form: FriendIdForm): Root<FollowBean>?

    @POST("social/friend/netcall/markFeeRemind")
    fun markFeeRemind(@Body form: EmptyForm = EmptyForm()): Observable<Root<VoidResult>>

    /**
     * This call follows markFeeRemind, which is a plain function returning an Observable and does
     * nothing until subscribed, with errors arriving through onError. From here on the calls are
     * suspend functions again. They run when awaited inside a coroutine and return the parsed Root
     * directly. Like follow, unfollow, block and several cp calls, this one takes a FriendIdForm,
     * so the same form type can be reused across those friend-targeted endpoints.
     */
    @POST("social/friend/chat/chatUp")
    suspend fun chatUpFriend(@Body form: FriendIdForm): Root<ChatUpInfo>?

    @POST("social/friend/chat/bag")
    suspend fun fetchGiftBag(@Body form: EmptyForm = EmptyForm()): Root<List<LiveGiftDto>>?

    @POST("social/friend/netcall/info")
    suspend fun fetchNetCallInfo(@Body form: NetcallIdForm): Root<NetCallBean>?

    @POST("social/friend/chat/todayFate")
    suspend fun fetchTodayFate(@Body form: EmptyForm = EmptyForm()): Root<TodayFateInfo>?

    @POST("social/friend/chat/relateAccountMsg")
    suspend fun fetchRelateAccountMsg(@Body form: EmptyForm = EmptyForm()): Root<RelateAccountMsg>?

    @POST("social/friend/chatwords/list")
    suspend fun fetchChatWords(@Body form: EmptyForm = EmptyForm()): Root<RootListData<SingleUsefulWords>>?

    @POST("social/friend/netcall/chooseCallUser")
    suspend fun chooseCallUser(@Body form: UserIdForm): Root<VoidResult>?

    @POST("social/friend/relation/dismiss")
    suspend fun dismissRelation(@Body form: FriendIdForm): Root<VoidResult>?

    @POST("social/friend/chat/sendMsg")
    suspend fun sendFriendMessage(@Body form: SendMsgForm): Root<SendMsgBean>?

    @POST("social/friend/chat/sendPic")
    suspend fun sendFriendPicture(@Body form: SendMsgForm): Root<SendMsgBean>?

    @POST("social/friend/chat/sendGift")
    suspend fun sendChatGift(@Body form: SendChatGiftForm): Root<SendGiftResult>?

    @POST("social/friend/chat/basic")
    suspend fun fetchConversationBasic(@Body form: PrivateForm): Root<ConversationBasicBean>?

    @POST("social/friend/netcall/refuse")
    suspend fun refuseNetCall(@Body form: NetcallIdForm): Root<VoidResult>?

    @POST("social/friend/netcall/cancel")
    suspend fun cancelNetCall(@Body form: NetcallCancelForm): Root<VoidResult>?

    @POST("social/friend/marriage/portray")
    suspend fun updateMarriagePortrait(@Body form: HashMap<String?, String?>): Root<VoidResult>?

    @POST("social/friend/chatwords/update")
    suspend fun updateChatWords(@Body form: UpdateWordsForm): Root<VoidResult>?

    @POST("social/friend/avoice/openIdentify")
    suspend fun openAnonymousIdentity(@Body form: NetcallIdForm): Root<UserInfoInRoom>?

    @POST("social/friend/relation/recover")
    suspend fun recoverRelation(@Body form: FriendIdForm): Root<VoidResult>?

    @POST("social/friend/netcall/delete")
    suspend fun deleteNetCall(@Body form: FriendIdForm): Root<VoidResult>?

    @POST("social/friend/netcall/result")
    suspend fun fetchNetCallResult(@Body form: NetcallIdForm): Root<NetCallResultBean>?

    @POST("social/friend/netcall/rejectMatch")
    suspend fun rejectNetCallMatch(@Body form: RejectMatchForm): Root<VoidResult>?

    @POST("social/friend/chat/quickAccost")
    suspend fun fetchQuickAccost(@Body form: QuickAccostForm): Root<QuickAccostResult>?

    @POST("social/friend/chat/userCard")
    suspend fun fetchChatUserCard(@Body form: FriendIdForm): Root<GroupUserInfo>?

    @POST("social/friend/marriage/choose")
    suspend fun chooseMarriage(@Body form: MarriageChooseForm): Root<FateFilterInfo>?

    @POST("social/friend/netcall/accept")
    suspend fun acceptNetCall(@Body form: NetcallIdForm): Root<VoidResult>?

    @POST("social/friend/avoice/reject")
    suspend fun rejectAnonymousCall(@Body form: InviteUserIdForm): Root<VoidResult>?

    @POST("social/friend/chat/fateList")
    suspend fun fetchFateList(@Body form: OffsetForm): Root<FateListInfo<FateInfo>>?

    @POST("social/friend/home/stay")
    suspend fun saveHomeStay(@Body form: SaveLocationForm): Root<RetainInfo>?

    @POST("social/friend/netcall/matchCheck")
    suspend fun checkNetCallMatch(@Body form: VoidForm = VoidForm()): Root<VideoMatchCheckResult>?

    @POST("social/friend/avoice/startMatch")
    suspend fun startAnonymousMatch(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("social/friend/chat/sendRoom")
    suspend fun sendRoomInvite(@Body form: SendRoomForm): Root<SendRoomBean>?

    @POST("social/friend/chat/intimate")
    suspend fun fetchIntimateInfo(@Body form: FriendIdForm): Root<PrivateIntimateInfo>?

    @POST("social/friend/chatwords/add")
    suspend fun addChatWords(@Body form: AddWordsForm): Root<VoidResult>?

    @POST("social/friend/chat/sendDice")
    suspend fun sendFriendDice(@Body form: SendMsgForm): Root<SendMsgBean>?

    @POST("social/friend/netcall/matchInfo")
    suspend fun fetchVideoMatchInfo(@Body form: VoidForm = VoidForm()): Root<VideoMatchInfo>?

    @POST("social/friend/chat/sendVoice")
    suspend fun sendFriendVoice(@Body form: SendMsgForm): Root<SendMsgBean>?

    @POST("social/friend/home/matchmaker")
    suspend fun fetchMatchmaker(@Body form: VoidForm = VoidForm()): Root<MatchmakerInfo>?

    @POST("social/friend/relation/evaluateTags")
    suspend fun fetchEvaluateTags(@Body form: FriendIdForm): Root<EvaluateTags>?

    @POST("social/friend/cp/moments")
    suspend fun fetchCpMoments(@Body form: CpMomentsForm): Root<RootListData<CpMoments>>?

    @POST("social/friend/cp/invite")
    suspend fun inviteCp(@Body form: FriendIdForm): Root<VoidResult>?

    @POST("social/friend/cp/task")
    suspend fun fetchCpTask(@Body form: FriendIdForm): Root<CpTaskBean>?

    @POST("social/friend/relation/evaluate")
    suspend fun fetchEvaluations(@Body form: EvaluateForm): Root<RootListData<AppraiseBean>>?

    @POST("social/friend/avoice/homeInfo")
    suspend fun fetchAnonymousHome(@Body form: EmptyForm = EmptyForm()): Root<AnonymousBasicInfo>?

    @POST("social/friend/chat/invite")
    suspend fun inviteChat(@Body form: ChatInviteForm): Root<ChatInviteBean>?

    @POST("social/friend/hearttouch/unlock")
    suspend fun unlockHeartTouch(@Body form: UnlockForm): Root<VoidResult>?

    @POST("social/friend/cp/info")
    suspend fun fetchCpInfo(@Body form: FriendIdForm): Root<CpInfoBean>?

    @POST("social/friend/netcall/matchCall")
    suspend fun callMatch(@Body form: NetcallIdForm): Root<NetCallBean>?

    @POST("social/friend/relation/unFollow")
    suspend fun unfollowFriend(@Body form: FriendIdForm): Root<FollowBean>?

    @POST("social/friend/cp/guideInfo")
    suspend fun fetchCpGuide(@Body form: FriendIdForm): Root<CpGuideInfo>?

    @POST("social/friend/chat/home")
    suspend fun fetchChatHome(@Body form: EmptyForm = EmptyForm()): Root<ChatRoomBean>?

    @POST("social/friend/chat/openGuard")
    suspend fun openGuard(@Body form: OpenGuardForm): Root<OpenGuardResult>?

    @POST("social/friend/cp/accept")
    suspend fun acceptCp(@Body form: FriendIdForm): Root<VoidResult>?

    @POST("social/friend/marriage/home")
    suspend fun fetchMarriageHome(@Body form: VoidForm = VoidForm()): Root<FateHomeInfo>?

    @POST("social/friend/marriage/log")
    suspend fun fetchMarriageLog(@Body form: OffsetForm): Root<RootListData<FateCalcLogBean>>?

    @POST("social/friend/relation/charge")
    suspend fun fetchRelationCharge(@Body form: FriendIdForm): Root<RelationShipChargeBean>?

    @POST("social/friend/home/headlineMsg")
    suspend fun fetchHeadlineMessage(@Body form: VoidForm = VoidForm()): Root<HeadLineMessageInfo>?

    @POST("social/friend/avoice/checkBeans")
    suspend fun fetchCheckBeans(@Body form: EmptyForm = EmptyForm()): Root<CheckBeansData>?

    @POST("social/friend/hearttouch/list")
    suspend fun fetchHeartTouchList(@Body form: HeartBeanForm): Root<HeartListInfo<SingleHeartBean>>?

    @POST("social/friend/relation/voicePraise")
    suspend fun praiseVoice(@Body form: FriendIdForm): Root<VoidResult>?

    @POST("social/friend/marriage/calculate")
    suspend fun calculateMarriage(@Body form: VoidForm = VoidForm()): Root<FateCalculateResult>?

    @POST("social/friend/avoice/cancelMatch")
    suspend fun cancelAnonymousMatch(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("social/friend/avoice/hangUp")
    suspend fun hangUpAnonymousCall(@Body form: NetcallIdForm): Root<VoidResult>?

    @POST("social/friend/relation/linkInfo")
    suspend fun fetchLinkInfo(@Body form: ContactsForm): Root<SocialListBean>?

    @POST("social/friend/avoice/accept")
    suspend fun acceptAnonymousCall(@Body form: InviteUserIdForm): Root<VoidResult>?

    @POST("social/friend/chat/gift")
    suspend fun fetchLiveGift(@Body form: QueryGiftForm): Root<LiveGiftDto>?

    @POST("social/friend/chat/giftsInfo")
    suspend fun fetchChatGiftInfo(@Body form: EmptyForm = EmptyForm()): Root<ChatGiftInfo>?

    @POST("social/friend/hearttouch/guideInfo")
    suspend fun fetchHeartTouchGuide(@Body form: GuideInfoForm): Root<HeartListInfo<SingleHeartBean>>?

    @POST("social/friend/chat/userInfo")
    suspend fun fetchChatUser(@Body form: FriendIdForm2): Root<ChatUser>?

    @POST("social/friend/chatwords/del")
    suspend fun deleteChatWords(@Body form: WordsIdForm): Root<VoidResult>?

    @POST("social/friend/netcall/saveMatchComment")
    suspend fun saveNetCallComment(@Body form: SaveCallCommentForm): Root<VoidResult>?

    @POST("social/friend/netcall/list")
    suspend fun fetchNetCallList(@Body form: OffsetForm): Root<RootListData<SingleCallRecord>>?

    @POST("social/friend/quickReply/list")
    suspend fun fetchQuickReplies(@Body form: EmptyForm = EmptyForm()): Root<FastReplyBean>?

    @POST("social/friend/quickReply/add")
    suspend fun addQuickReply(@Body form: ContentForm): Root<QuickReplyBean>?

    @POST("social/friend/netcall/create")
    fun createNetCallObservable(@Body form: CreateCommunicationForm): Observable<Root<NetCallBean>>

    /**
     * This endpoint belongs to the quickReply group: list, hot, random, add and delete under
     * social/friend/quickReply. Add returns a QuickReplyBean, but this delete returns only a
     * VoidResult wrapper, so no updated list comes back from it. A caller that shows the replies
     * has to drop the entry itself or call fetchQuickReplies again. The call above it,
     * createNetCallObservable, is an Observable and only sends the request once subscribed.
     */
    @POST("social/friend/quickReply/delete")
    suspend fun deleteQuickReply(@Body form: ReplyIdForm): Root<VoidResult>?

    @POST("social/friend/quickReply/hot")
    suspend fun fetchHotQuickReplies(@Body form: EmptyForm = EmptyForm()): Root<FastReplyBean>?

    @POST("social/friend/netcall/priceV3")
    suspend fun fetchNetCallPrice(@Body form: CallPriceForm): Root<NetCallPriceInfo>?

    @POST("social/friend/cp/clockInfo")
    suspend fun fetchCpClock(@Body form: ClockInfoForm): Root<ClockInfoBean>?

    @POST("social/friend/chat/fateAccost")
    suspend fun fetchFateAccost(@Body form: FriendIdForm): Root<AccostMsg>?

    @POST("social/friend/chat/fateStat")
    suspend fun fetchFateStats(@Body form: EmptyForm = EmptyForm()): Root<FateWeekInfo>?

    @POST("social/friend/quickReply/random")
    suspend fun fetchRandomQuickReply(@Body form: EmptyForm = EmptyForm()): Root<QuickReplyBean>?

    @POST("social/friend/netcall/hangUp")
    suspend fun hangUpNetCall(@Body form: NetcallHangUpForm): Root<NetCallHangUpBean>?

    @POST("social/friend/avoice/unveilIdentity")
    suspend fun unveilAnonymousIdentity(@Body form: NetcallIdForm): Root<UserInfoInRoom>?

    @POST("social/friend/cp/anniversary")
    suspend fun fetchCpAnniversary(@Body form: FriendIdForm): Root<AnniversaryBean>?

    @POST("social/friend/netcall/cancelMatch")
    suspend fun cancelNetCallMatch(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("social/friend/netcall/match")
    suspend fun startVideoMatch(@Body form: VoidForm = VoidForm()): Root<VideoMatchStartInfo>?

    @POST("social/friend/netcall/busy")
    suspend fun markNetCallBusy(@Body form: NetcallIdForm): Root<VoidResult>?


    // post =================================================================================================================

    @POST("social/post/commentList")
    suspend fun fetchCommentList(@Body form: CommentListForm): Root<RootListData<DynamicComment>>?

    @POST("social/post/comment")
    suspend fun postComment(@Body form: PostCommentForm): Root<DynamicComment>?

    @POST("social/post/deletePost")
    suspend fun deletePost(@Body form: PostForm): Root<VoidResult>?

    @POST("social/post/deleteComment")
    suspend fun deleteComment(@Body form: CommentIdForm): Root<VoidResult>?

    @POST("social/post/saveShareLog")
    fun saveShareLog(@Body form: PostShareForm): Observable<Root<StatusResult>>

    /**
     * Second-level comments come back in the same Root<RootListData<DynamicComment>> shape as
     * fetchCommentList. The same DynamicComment handling therefore serves both the top-level and
     * the nested lists; only the request form differs. saveShareLog above is an Observable and
     * differs from the suspend calls around it: it sends nothing unless subscribed, and its
     * StatusResult reply and errors are delivered to the subscriber.
     */
    @POST("social/post/secondCommentList")
    suspend fun fetchSecondComments(@Body form: SecondCommentList): Root<RootListData<DynamicComment>>?

    @POST("social/post/share")
    suspend fun sharePost(@Body form: PostShareForm): Root<PostShareBean>?


    // chat =================================================================================================================

    @POST("social/chat/quickvoice/list")
    suspend fun fetchQuickVoiceList(@Body form: EmptyForm = EmptyForm()): Root<QuickVoiceIndexBean>?

    @POST("social/chat/quickvoice/remark")
    suspend fun remarkQuickVoice(@Body form: RemarkVoiceForm): Root<VoidResult>?

    @POST("social/chat/quickvoice/add")
    suspend fun addQuickVoice(@Body form: AddVoiceForm): Root<QuickVoiceBean>?

    @POST("social/chat/quickvoice/update")
    suspend fun updateQuickVoice(@Body form: AltVoiceForm): Root<VoidResult>?

    @POST("social/chat/quickvoice/delete")
    suspend fun deleteQuickVoice(@Body form: QuickVoiceForm): Root<VoidResult>?

    @POST("social/chat/quickvoice/info")
    suspend fun fetchQuickVoiceInfo(@Body form: EmptyForm = EmptyForm()): Root<QuickVoiceInfo>?


    @POST("social/group/join")
    suspend fun joinGroup(@Body form: GroupIdForm): Root<VoidResult>?

    @POST("social/group/quit")
    suspend fun quitGroup(@Body form: GroupIdForm): Root<VoidResult>?

    @POST("social/user/message/updateSettings")
    suspend fun updateMessageSettings(@Body form: SettingForm): Root<VoidResult>?

    @POST("social/user/message/settings")
    suspend fun fetchMessageSettings(@Body form: VoidForm = VoidForm()): Root<MessageSettingBean>?

    @POST("social/user/tag/socialType")
    suspend fun fetchSocialTypeTags(@Body form: EmptyForm = EmptyForm()): Root<LoginTagInfo>?

    @POST("social/user/tag/initLike")
    suspend fun initTagLikes(@Body form: TagIdsForm): Root<VoidResult>?


    @POST("user/welfare/signin/info")
    suspend fun fetchSignInInfo(@Body form: SignInInfoForm): Root<SignInInfo>?

    @POST("user/welfare/signin/sign")
    suspend fun signIn(@Body form: SignInForm): Root<SignInInfo>?

    @POST("user/welfare/signin/remind")
    suspend fun remindSignIn(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("user/acct/info/guardRank")
    suspend fun fetchGuardRank(@Body form: FriendIdForm): Root<GuardListInfo>?

    @POST("user/acct/info/closeConfidantRank")
    suspend fun fetchCloseConfidantRank(@Body form: UserIdForm): Root<List<CloseConfidantBean>>?

    @POST("user/acct/card/homeTown")
    suspend fun fetchHomeTown(@Body form: FriendIdForm): Root<HomeTownInfo>?


    @POST("social/flower/rank/famous")
    suspend fun fetchFamousFlowers(@Body form: EmptyForm = EmptyForm()): Root<FamousListBean>?

    @POST("social/flower/rank/yesterday")
    suspend fun fetchFlowerYesterday(@Body form: EmptyForm = EmptyForm()): Root<FlowerDayListBean>?

    @POST("social/flower/rank/today")
    suspend fun fetchFlowerToday(@Body form: EmptyForm = EmptyForm()): Root<FlowerDayListBean>?

    @POST("social/flower/rank/week")
    suspend fun fetchFlowerWeek(@Body form: EmptyForm = EmptyForm()): Root<FlowerDayListBean>?


    @POST("social/ai/robot/chat/initMsg")
    suspend fun initAiMessage(@Body form: AIForm): Root<VoidResult>?

    @POST("social/ai/robot/chat/basic")
    suspend fun fetchAiConversationBasic(@Body form: AIForm): Root<ConversationBasicBean>?

    @POST("social/ai/robot/chat/sendGift")
    suspend fun sendAiChatGift(@Body form: SendChatAIGiftForm): Root<SendGiftResult>?

    @POST("social/ai/robot/chat/sendMsg")
    suspend fun sendAiChatMessage(@Body form: SendMsgAIForm): Root<SendMsgBean>?

    @POST("social/ai/robot/chat/sendPic")
    suspend fun sendAiChatPicture(@Body form: SendMsgAIForm): Root<SendMsgBean>?

    @POST("social/ai/robot/chat/sendVoice")
    suspend fun sendAiChatVoice(@Body form: SendMsgAIForm): Root<SendMsgBean>?

    @POST("social/ai/robot/chat/helpReply")
    suspend fun fetchAiHelpReplies(@Body form: AIForm): Root<List<String>>?

    @POST("social/ai/robot/chat/t2a")
    suspend fun convertTextToAudio(@Body form: Text2AudioForm): Root<Text2AudioResult>?

    @POST("social/ai/robot/chat/resetContext")
    suspend fun resetAiContext(@Body form: AIForm): Root<VoidResult>?

    @POST("social/ai/netcall/price")
    suspend fun fetchAiNetCallPrice(@Body form: CallPriceFormAI): Root<NetCallPriceInfoAI>?


    // 红包雨

    @POST("/act/rprain/updateSettings")
    suspend fun updateRedPacketRainSettings(@Body form: RPRainSetResultForm): Root<RPRainSetResultInfo>?

    @POST("/act/rprain/settings")
    suspend fun fetchRedPacketRainSettings(@Body form: VoidForm = VoidForm()): Root<RPRainSetResultInfo>?

    @POST("act/rprain/start")
    suspend fun startRedPacketRain(@Body form: RedPacketRainStartForm): Root<RedPacketRainStartInfo>?

    @POST("act/rprain/end")
    suspend fun endRedPacketRain(@Body form: RPRainEndForm): Root<RPRainResultInfo>?


    //家族发红包
    @POST("social/family/redPacket/send")
    suspend fun sendFamilyRedPacket(@Body form: SendRedPacketForm): Root<BeansData>?
}
