/*
 * Declares the client-side HTTP API for user accounts. It covers login and logout, account
 * deletion, profile and card editing, linked accounts, recharge and VIP payments, dress-up items,
 * tasks, invoices and welfare bags. Each method is a POST whose body object is turned into the
 * request body by the converter registered on the Retrofit instance. The reply is decoded into
 * Root of the named type. Most methods are suspend functions that run the call when invoked and
 * throw on transport or HTTP errors. Two methods return RxJava Observables instead. The interface
 * holds no state and enforces no call order; any sequencing between endpoints is up to the
 * callers.
 */
package com.jalvitra.shimi.comn.net.services

import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.AIPayBean
import com.jalvitra.shimi.comn.bean.beans.AITplBean
import com.jalvitra.shimi.comn.bean.beans.AccountBean
import com.jalvitra.shimi.comn.bean.beans.AgreementCirclePayInfo
import com.jalvitra.shimi.comn.bean.beans.AgreementData
import com.jalvitra.shimi.comn.bean.beans.AliAuthInfo
import com.jalvitra.shimi.comn.bean.beans.BagInfo
import com.jalvitra.shimi.comn.bean.beans.BeansData
import com.jalvitra.shimi.comn.bean.beans.BindResultBean
import com.jalvitra.shimi.comn.bean.beans.ConstellationInfo
import com.jalvitra.shimi.comn.bean.beans.DemoUserLevelInfo
import com.jalvitra.shimi.comn.bean.beans.EditHomeTownBean
import com.jalvitra.shimi.comn.bean.beans.EditPagerInfo
import com.jalvitra.shimi.comn.bean.beans.EditProfessionBean
import com.jalvitra.shimi.comn.bean.beans.FigureBean
import com.jalvitra.shimi.comn.bean.beans.FirstRechargeInfo
import com.jalvitra.shimi.comn.bean.beans.GiftWallGroupInfo
import com.jalvitra.shimi.comn.bean.beans.GiftWallInfo
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo
import com.jalvitra.shimi.comn.bean.beans.InfoPerfection
import com.jalvitra.shimi.comn.bean.beans.InvoiceInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.NewUserGiftBean
import com.jalvitra.shimi.comn.bean.beans.NicknameBean
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDress
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterPagerTab
import com.jalvitra.shimi.comn.bean.beans.OtherDressBean
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.PayWXResult
import com.jalvitra.shimi.comn.bean.beans.QuerySchoolBean
import com.jalvitra.shimi.comn.bean.beans.RechargeRespDto
import com.jalvitra.shimi.comn.bean.beans.RegPageInfo
import com.jalvitra.shimi.comn.bean.beans.SchoolBean
import com.jalvitra.shimi.comn.bean.beans.SealListBean
import com.jalvitra.shimi.comn.bean.beans.ShareResult
import com.jalvitra.shimi.comn.bean.beans.TagListBean
import com.jalvitra.shimi.comn.bean.beans.TaskHomeInfo
import com.jalvitra.shimi.comn.bean.beans.TaskListInfo
import com.jalvitra.shimi.comn.bean.beans.TaskType
import com.jalvitra.shimi.comn.bean.beans.UpdateSexBean
import com.jalvitra.shimi.comn.bean.beans.UserAuthInfo
import com.jalvitra.shimi.comn.bean.beans.UserDetailInfo
import com.jalvitra.shimi.comn.bean.beans.UserHeadChangeBean
import com.jalvitra.shimi.comn.bean.beans.UserLevelInfo
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.beans.UserSecurityInfo
import com.jalvitra.shimi.comn.bean.beans.UserWXInfo
import com.jalvitra.shimi.comn.bean.beans.VideoApplyInfo
import com.jalvitra.shimi.comn.bean.beans.VipCenterInfo
import com.jalvitra.shimi.comn.bean.beans.VoiceSignPointBean
import com.jalvitra.shimi.comn.bean.forms.AIRechargeForm
import com.jalvitra.shimi.comn.bean.forms.AgreementResultForm
import com.jalvitra.shimi.comn.bean.forms.ApplyAuthForm
import com.jalvitra.shimi.comn.bean.forms.ApplyInvoiceForm
import com.jalvitra.shimi.comn.bean.forms.BeansForm
import com.jalvitra.shimi.comn.bean.forms.BindForm
import com.jalvitra.shimi.comn.bean.forms.BindPhoneForm
import com.jalvitra.shimi.comn.bean.forms.CheckProtocolForm
import com.jalvitra.shimi.comn.bean.forms.CityIdForm
import com.jalvitra.shimi.comn.bean.forms.ConstellationForm
import com.jalvitra.shimi.comn.bean.forms.CreateAccountForm
import com.jalvitra.shimi.comn.bean.forms.CultureUpdateForm
import com.jalvitra.shimi.comn.bean.forms.DestroyAccountForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.forms.GetValidCode
import com.jalvitra.shimi.comn.bean.forms.HomePagerForm
import com.jalvitra.shimi.comn.bean.forms.HomeTownVersionForm
import com.jalvitra.shimi.comn.bean.forms.InviteCompleteForm
import com.jalvitra.shimi.comn.bean.forms.LineStatusForm
import com.jalvitra.shimi.comn.bean.forms.LogIdsForm
import com.jalvitra.shimi.comn.bean.forms.MobileLoginForm
import com.jalvitra.shimi.comn.bean.forms.MobileQuickForm
import com.jalvitra.shimi.comn.bean.forms.NicknameForm
import com.jalvitra.shimi.comn.bean.forms.OrnamentCenterForm
import com.jalvitra.shimi.comn.bean.forms.PayAgreementForm
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.bean.forms.ReportForm
import com.jalvitra.shimi.comn.bean.forms.RevokeDestroyForm
import com.jalvitra.shimi.comn.bean.forms.SaveCoverForm
import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.bean.forms.SaveProfessionForm
import com.jalvitra.shimi.comn.bean.forms.SaveSchoolForm
import com.jalvitra.shimi.comn.bean.forms.SaveTeachVideoForm
import com.jalvitra.shimi.comn.bean.forms.SchoolForm
import com.jalvitra.shimi.comn.bean.forms.SexForm
import com.jalvitra.shimi.comn.bean.forms.ShareForm
import com.jalvitra.shimi.comn.bean.forms.SocialWishIdForm
import com.jalvitra.shimi.comn.bean.forms.StatusForm
import com.jalvitra.shimi.comn.bean.forms.TagsForm
import com.jalvitra.shimi.comn.bean.forms.UpdateInformationForm
import com.jalvitra.shimi.comn.bean.forms.UpdateSealStatusForm
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm
import com.jalvitra.shimi.comn.bean.forms.UpdateVoiceForm
import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import com.jalvitra.shimi.comn.bean.forms.UserLevelForm
import com.jalvitra.shimi.comn.bean.forms.UserUpdateHeadForm
import com.jalvitra.shimi.comn.bean.forms.VipCenterForm
import com.jalvitra.shimi.comn.bean.forms.WeiXinForm
import com.jalvitra.shimi.comn.bean.forms.WxForm
import com.jalvitra.shimi.comn.database.table.Session

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit generates the implementation of this interface at runtime. Each path without a leading
 * slash is resolved relative to the base URL configured on that Retrofit instance. Several
 * endpoints share one path but declare different result types, so the same server reply can be
 * read through different models.
 */
interface UserService {

    /**
     * The three mobile and WeChat logins all decode their payload straight into the Session table
     * entity. The JSON field names must therefore match what the converter maps onto Session.
     */
    @POST("user/acct/login/mobileQuick")
    suspend fun loginMobileQuick(@Body form: MobileQuickForm): Root<Session>

    @POST("user/acct/login/mobile")
    suspend fun loginMobile(@Body form: MobileLoginForm): Root<Session>

    @POST("user/acct/login/weixin")
    suspend fun loginWeixin(@Body form: WeiXinForm): Root<Session>

    /**
     * The direction is reversed from the other logins: a whole Session is sent as the body. The
     * reply is an untyped fastjson JSONObject, so callers read its keys by name without any
     * compile-time checking.
     */
    @POST("user/shiMi/login")
    suspend fun loginShiMi(@Body session: Session): Root<JSONObject>

    /**
     * The EmptyForm default lets callers write logout(). A body is still serialized and posted,
     * because Retrofit sends whatever the default object converts to.
     */
    @POST("user/acct/login/logout")
    suspend fun logout(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>

    /**
     * The result is an untyped JSONObject rather than a bean, so a change in the server's reply
     * shape surfaces only at the call site that reads the keys.
     */
    @POST("user/acct/login/getSmsCode")
    suspend fun getSmsCode(@Body form: GetValidCode): Root<JSONObject>

    @POST("user/acct/login/alipayAuthInfo")
    suspend fun getAlipayAuthInfo(@Body form: EmptyForm = EmptyForm()): Root<AliAuthInfo>

    /**
     * There are two deletion endpoints. This one takes no input, while destroyAccountV1 below
     * takes a DestroyAccountForm. A caller picks one by path, and they are not interchangeable in
     * what they send.
     */
    @POST("user/acct/login/destroyAccount")
    suspend fun destroyAccount(@Body checkForm: EmptyForm = EmptyForm()): Root<VoidResult>

    @POST("user/acct/login/destroyAccountV1")
    suspend fun destroyAccountV1(@Body checkForm: DestroyAccountForm): Root<VoidResult>

    /**
     * checkDestroy and revokeDestroy share the login/ path prefix with the two deletion calls.
     * Only the VoidResult wrapper comes back, so any outcome is carried in Root itself.
     */
    @POST("user/acct/login/checkDestroy")
    suspend fun checkDestroy(@Body checkForm: EmptyForm = EmptyForm()): Root<VoidResult>

    @POST("user/acct/login/revokeDestroy")
    suspend fun revokeDestroy(@Body form: RevokeDestroyForm): Root<VoidResult>

    /**
     * The default is VoidForm rather than EmptyForm. Both types appear as no-argument defaults in
     * this interface, and each method keeps the type it declares.
     */
    @POST("user/acct/data/regPage")
    suspend fun getRegPageInfo(@Body emptyForm: VoidForm = VoidForm()): Root<RegPageInfo>

    @POST("user/acct/data/initInfo")
    suspend fun initInfo(@Body form: UpdateInformationForm): Root<UpdateSexBean>

    @POST("user/acct/data/saveHideLocation")
    suspend fun saveHideLocation(@Body form: StatusForm): Root<VoidResult>

    /**
     * The StatusForm read here is the same type saveHideLocation above accepts. A value fetched
     * from this call can therefore be edited and posted back without conversion.
     */
    @POST("user/acct/data/hideLocation")
    suspend fun hideLocation(@Body form: EmptyForm = EmptyForm()): Root<StatusForm>

    /**
     * updateCardInfo and updateCardSex post to the same path with the same form type. Only the
     * declared result differs: VoidResult discards the payload, while UpdateSexBean decodes it.
     */
    @POST("user/acct/data/updateCard")
    suspend fun updateCardInfo(@Body form: UpdateInformationForm): Root<VoidResult>

    @POST("user/acct/data/updateCard")
    suspend fun updateCardSex(@Body form: UpdateInformationForm): Root<UpdateSexBean>

    @POST("user/acct/data/tagList")
    suspend fun tagList(@Body emptyForm: EmptyForm = EmptyForm()): Root<TagListBean>

    /**
     * The leading slash makes Retrofit resolve this path from the host root. Any path segment in
     * the base URL is dropped here, unlike every other endpoint in this interface.
     */
    @POST("/user/acct/data/initInfoBySex")
    suspend fun initInfoBySex(@Body form: SexForm): Root<UpdateSexBean>

    @POST("user/acct/data/updateTag")
    suspend fun updateTag(@Body form: TagsForm): Root<VoidResult>

    /**
     * updateUserProfile and updateUserBasic further down post to the same path with
     * UpdateUserInfoForm. The first decodes a UserProcessBean from the reply, and the second
     * ignores the payload.
     */
    @POST("user/acct/data/update")
    suspend fun updateUserProfile(@Body form: UpdateUserInfoForm): Root<UserProcessBean>

    @POST("user/acct/info/changeMobile")
    suspend fun changeMobile(@Body form: BindPhoneForm): Root<VoidResult>

    @POST("user/acct/info/bindMobile")
    suspend fun bindMobile(@Body form: BindPhoneForm): Root<VoidResult>

    @POST("user/acct/data/wish")
    suspend fun submitWish(@Body form: SocialWishIdForm): Root<VoidResult>

    @POST("user/acct/data/updateHeadPic")
    suspend fun updateHeadPic(@Body form: UserUpdateHeadForm): Root<UserHeadChangeBean>

    @POST("user/acct/data/updateCover")
    suspend fun updateCover(@Body form: SaveCoverForm): Root<UserProcessBean>

    /**
     * When called with no argument, the body is SexForm built from the literal "Male". To get a
     * name for another value, the caller must pass its own form.
     */
    @POST("user/acct/data/getRandomNickName")
    suspend fun getRandomNickName(@Body form: SexForm = SexForm("Male")): Root<NicknameBean>

    @POST("user/acct/data/checkNickName")
    suspend fun checkNickName(@Body nicknameForm: NicknameForm): Root<VoidResult>

    @POST("user/acct/data/update")
    suspend fun updateUserBasic(@Body form: UpdateUserInfoForm): Root<VoidResult>

    /**
     * subList, createSubAccount and loginSubAccount work on sub-accounts. loginSubAccount takes a
     * UserIdForm and returns a Session just like the primary logins.
     */
    @POST("user/acct/sub/list")
    suspend fun subList(@Body emptyForm: EmptyForm = EmptyForm()): Root<AccountBean>

    @POST("user/acct/sub/create")
    suspend fun createSubAccount(@Body form: CreateAccountForm): Root<VoidResult>

    @POST("user/acct/info/sealList")
    suspend fun sealList(@Body emptyForm: EmptyForm = EmptyForm()): Root<SealListBean>

    /**
     * Binding WeChat and Alipay both take a BindForm and return a BindResultBean. The two matching
     * unbinding calls below take no input beyond the VoidForm default.
     */
    @POST("user/acct/info/bindWeixin")
    suspend fun bindWeixin(@Body form: BindForm): Root<BindResultBean>

    @POST("user/acct/info/bindAlipay")
    suspend fun bindAlipay(@Body form: BindForm): Root<BindResultBean>

    @POST("user/acct/info/uniteWeixin")
    suspend fun unBindWeixin(@Body emptyForm: VoidForm = VoidForm()): Root<VoidResult>

    @POST("user/acct/info/uniteAlipay")
    suspend fun unBindAliPay(@Body emptyForm: VoidForm = VoidForm()): Root<VoidResult>

    @POST("user/acct/info/beans")
    suspend fun beans(@Body emptyForm: EmptyForm = EmptyForm()): Root<BeansData>

    /**
     * rechargeInfo and getRechargeRecommend decode the same RechargeRespDto. The recommend call
     * differs only in sending a BeansForm with the request.
     */
    @POST("user/pay/recharge/info")
    suspend fun rechargeInfo(@Body emptyForm: EmptyForm = EmptyForm()): Root<RechargeRespDto>

    @POST("user/pay/recharge/recom")
    suspend fun getRechargeRecommend(@Body form: BeansForm): Root<RechargeRespDto>

    /**
     * This is not a suspend function. It returns an Observable, which needs an RxJava3 call
     * adapter factory on the Retrofit instance. The request is made only when the Observable is
     * subscribed. The map's keys and values become the body as serialized by the converter.
     */
    @POST("user/acct/info/levelInfo")
    fun getLevelInfo(@Body bodys: HashMap<String, String>): Observable<Root<DemoUserLevelInfo>>

    /**
     * getUserLevel reads level data through a typed form and a suspend call. getLevelInfo above
     * reaches a different path and returns a different model.
     */
    @POST("user/acct/info/level")
    suspend fun getUserLevel(@Body form: UserLevelForm): Root<UserLevelInfo>

    @POST("user/acct/card/constellation")
    suspend fun getConstellation(@Body form: ConstellationForm): Root<ConstellationInfo>

    @POST("user/acct/data/saveIPLocation")
    suspend fun saveIpLocation(@Body form: SaveLocationForm): Root<VoidResult>

    @POST("user/acct/data/updateWechat")
    suspend fun updateWechat(@Body form: WxForm): Root<VoidResult>

    @POST("user/acct/info/updateSealStatus")
    suspend fun updateSealStatus(@Body form: UpdateSealStatusForm): Root<VoidResult>

    /**
     * reportFriend and createAiReport both send a ReportForm but to different service prefixes.
     * The same form type feeds two separate report pipelines.
     */
    @POST("social/friend/relation/report")
    suspend fun reportFriend(@Body form: ReportForm): Root<VoidResult>

    @POST("social/friend/relation/reportTypeList")
    suspend fun getReportTypeList(): Root<ArrayList<ManagerInfo>>

    @POST("social/ai/report/create")
    suspend fun createAiReport(@Body form: ReportForm): Root<VoidResult>

    /**
     * getBadgeList and getCarList both send a UserIdForm and both decode an OtherDressBean. Only
     * the path decides which collection is returned.
     */
    @POST("user/acct/info/badgeList")
    suspend fun getBadgeList(@Body form: UserIdForm): Root<OtherDressBean>

    @POST("user/acct/login/subAccount")
    suspend fun loginSubAccount(@Body form: UserIdForm): Root<Session>

    /**
     * getWechatInfo and payForWechat are keyed by the same FriendIdForm. The pay call returns a
     * PayWXResult rather than the info itself.
     */
    @POST("user/acct/info/wechat")
    suspend fun getWechatInfo(@Body form: FriendIdForm): Root<UserWXInfo>

    @POST("user/acct/info/payForWechat")
    suspend fun payForWechat(@Body form: FriendIdForm): Root<PayWXResult>

    /**
     * The listing, buy, equip and info dress-up calls all accept OrnamentCenterForm. Which of its
     * fields each endpoint needs is decided by the server, not by this interface.
     */
    @POST("user/dressup/all")
    suspend fun listOrnamentDress(@Body form: OrnamentCenterForm): Root<OrnamentCenterDress>

    @POST("user/dressup/buy")
    suspend fun buyOrnament(@Body form: OrnamentCenterForm): Root<VoidResult>

    @POST("user/dressup/equip")
    suspend fun equipOrnament(@Body form: OrnamentCenterForm): Root<VoidResult>

    @POST("user/acct/info/checkProtocol")
    suspend fun checkProtocol(@Body form: CheckProtocolForm): Root<AgreementData>

    /**
     * This call fetches the signed-in user's own details, with no identifier in the body.
     * getHomePage below instead takes a HomePagerForm.
     */
    @POST("user/acct/info/myInfo")
    suspend fun queryUserDetailInfo(@Body emptyForm: EmptyForm = EmptyForm()): Root<UserDetailInfo>

    @POST("user/acct/info/validateMobile")
    suspend fun validateMobile(@Body checkForm: BindPhoneForm): Root<VoidResult>

    @POST("user/welfare/newUserBag")
    suspend fun newUserBag(@Body emptyForm: EmptyForm = EmptyForm()): Root<NewUserGiftBean>

    @POST("user/acct/data/initFigure")
    suspend fun initFigure(@Body emptyForm: EmptyForm = EmptyForm()): Root<FigureBean>

    @POST("user/acct/data/saveProfession")
    suspend fun saveProfession(@Body form: SaveProfessionForm): Root<UserProcessBean>

    @POST("user/task/saveTeachVideo")
    suspend fun saveTeachVideo(@Body form: SaveTeachVideoForm): Root<VoidResult>

    @POST("user/task/homeV2")
    suspend fun queryTaskAll(@Body emptyForm: EmptyForm = EmptyForm()): Root<TaskHomeInfo>

    /**
     * TaskType comes from the beans package but is posted here as the request body. Its serialized
     * fields must match what the list endpoint reads.
     */
    @POST("user/task/list")
    suspend fun getTaskList(@Body form: TaskType): Root<TaskListInfo>

    @POST("user/app/security")
    suspend fun security(@Body form: EmptyForm = EmptyForm()): Root<UserSecurityInfo>

    @POST("user/invoiceApply/info")
    suspend fun queryInvoice(@Body form: VoidForm = VoidForm()): Root<InvoiceInfo>

    @POST("user/invoiceApply/create")
    suspend fun createInvoice(@Body form: ApplyInvoiceForm): Root<VoidResult>

    @POST("user/acct/info/inviteComplete")
    suspend fun completeInvite(@Body form: InviteCompleteForm): Root<VoidResult>

    @POST("user/acct/info/editBasic")
    suspend fun editBasic(@Body emptyForm: EmptyForm = EmptyForm()): Root<EditPagerInfo>

    /**
     * getSchool searches with a SchoolForm, initSchool loads the initial SchoolBean, and
     * saveSchool returns a UserProcessBean, like the other profile save calls.
     */
    @POST("user/acct/data/getSchool")
    suspend fun getSchool(@Body form: SchoolForm): Root<QuerySchoolBean>

    @POST("user/acct/data/initSchool")
    suspend fun initSchool(@Body emptyForm: EmptyForm = EmptyForm()): Root<SchoolBean>

    @POST("user/acct/data/saveSchool")
    suspend fun saveSchool(@Body form: SaveSchoolForm): Root<UserProcessBean>

    @POST("user/acct/info/checkToAnchor")
    suspend fun checkToAnchor(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>

    /**
     * Both AI payment calls send an AIRechargeForm. One decodes a coupon template and the other a
     * pay template, so the form type does not tell the two replies apart.
     */
    @POST("social/ai/robot/pay/getCoupon")
    suspend fun getAiCoupon(@Body form: AIRechargeForm): Root<AITplBean>

    @POST("social/ai/robot/pay/tpl")
    suspend fun getAiPayTpl(@Body form: AIRechargeForm): Root<AIPayBean>

    @POST("user/acct/info/giftWall")
    suspend fun getGiftWall(@Body form: UserIdForm): Root<GiftWallInfo>

    @POST("user/acct/info/giftGroup")
    suspend fun getGiftGroup(@Body form: UserIdForm): Root<GiftWallGroupInfo>

    @POST("user/acct/info/homePage")
    suspend fun getHomePage(@Body form: HomePagerForm): Root<HomePageInfo>

    @POST("user/acct/auth/video")
    suspend fun authVideoInfo(@Body emptyForm: EmptyForm = EmptyForm()): Root<VideoApplyInfo>

    @POST("user/acct/info/carList")
    suspend fun getCarList(@Body form: UserIdForm): Root<OtherDressBean>

    /**
     * As with getLevelInfo, this returns an Observable. Nothing is sent until a subscriber
     * attaches, and each new subscription issues a new request.
     */
    @POST("user/share/shareLog")
    fun logShare(@Body form: ShareForm): Observable<Root<ShareResult>>

    @POST("user/dressup/info")
    suspend fun getOrnamentDressInfo(@Body form: OrnamentCenterForm): Root<OrnamentCenterDress>

    /**
     * initHomeTown, getCityCulture and saveHomeTown use three different form types. The first two
     * both decode EditHomeTownBean, and the save returns UserProcessBean.
     */
    @POST("user/acct/data/initHomeTown")
    suspend fun initHomeTown(@Body form: HomeTownVersionForm): Root<EditHomeTownBean>

    @POST("user/acct/info/agreement")
    suspend fun saveAgreement(@Body form: AgreementResultForm): Root<VoidResult>

    /**
     * The order result PayResultInfo is whatever the server returns for the chosen PayForm. This
     * interface adds no client-side payment state.
     */
    @POST("user/pay/recharge/order")
    suspend fun createRechargeOrder(@Body form: PayForm): Root<PayResultInfo>

    @POST("user/acct/data/checkRealName")
    suspend fun checkRealName(@Body emptyForm: EmptyForm = EmptyForm()): Root<VoidResult>

    @POST("user/dressup/type")
    suspend fun queryOrnamentCenterTabList(@Body form: VoidForm = VoidForm()): Root<OrnamentCenterPagerTab>

    @POST("user/acct/info/onlineStatus")
    suspend fun updateOnlineStatus(@Body line: LineStatusForm): Root<VoidResult>

    @POST("user/acct/data/getCityCulture")
    suspend fun getCityCulture(@Body form: CityIdForm): Root<EditHomeTownBean>

    @POST("user/acct/data/saveHomeTown")
    suspend fun saveHomeTown(@Body form: CultureUpdateForm): Root<UserProcessBean>

    @POST("user/welfare/receiveNewUserBag")
    suspend fun receiveNewUserBag(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>

    @POST("user/acct/auth/apply")
    suspend fun applyAuth(@Body form: ApplyAuthForm): Root<VoidResult>

    @POST("user/acct/auth/info")
    suspend fun authInfo(@Body form: EmptyForm = EmptyForm()): Root<UserAuthInfo>

    /**
     * getVipCenterInfo and cyclePay are both under the vip recharge path. The cycle pay call sends
     * a PayAgreementForm and decodes an AgreementCirclePayInfo.
     */
    @POST("user/pay/recharge/vip")
    suspend fun getVipCenterInfo(@Body form: VipCenterForm): Root<VipCenterInfo>

    @POST("user/pay/recharge/vip/cyclePay")
    suspend fun cyclePay(@Body form: PayAgreementForm): Root<AgreementCirclePayInfo>

    @POST("user/acct/data/initProfession")
    suspend fun initProfession(@Body form: EmptyForm = EmptyForm()): Root<EditProfessionBean>

    /**
     * saveLocation and saveIpLocation above share SaveLocationForm but post to different paths.
     * The same form object can be sent to either one.
     */
    @POST("user/acct/data/saveLocation")
    suspend fun saveLocation(@Body form: SaveLocationForm): Root<VoidResult>

    /**
     * 开启一次花费金币行为
     */
    @POST("act/goldexpend/start")
    suspend fun goldExpend(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * The body is a LogIdsForm, and only the Root wrapper comes back. Any reordering is visible
     * only by fetching the profile again.
     */
    @POST("user/acct/data/coverOrder")
    suspend fun coverOrder(@Body form: LogIdsForm): Root<VoidResult>

    /**
     * The voice sign point is fetched with no input. The updateVoice call that follows returns
     * InfoPerfection, not this bean.
     */
    @POST("user/acct/data/getVoiceSignPoint")
    suspend fun getVoiceSignPoint(@Body form: EmptyForm = EmptyForm()): Root<VoiceSignPointBean>

    /**
     * 修改用户声音
     */
    @POST("user/acct/data/updateVoice")
    suspend fun updateVoice(@Body form: UpdateVoiceForm): Root<InfoPerfection>

    /**
     * 查詢用戶首充禮包信息
     */
    @POST("user/welfare/firstChargeBag")
    suspend fun firstChargeBag(@Body form: EmptyForm = EmptyForm()): Root<FirstRechargeInfo>

    /**
     * 查詢充值禮包信息
     */
    @POST("user/pay/recharge/bagInfo")
    suspend fun bagInfo(@Body form: EmptyForm = EmptyForm()): Root<BagInfo>


}
