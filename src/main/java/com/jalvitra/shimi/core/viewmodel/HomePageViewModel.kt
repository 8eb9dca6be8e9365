package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.ChatUpInfo
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo
import com.jalvitra.shimi.comn.bean.beans.PayWXResult
import com.jalvitra.shimi.comn.bean.beans.UserWXInfo
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.launch

/**
 * Another user's home page (activity scope, shared with the page's fragments and sheets): the page
 * info, the relation flags (black, follow, chat-up) and the WeChat purchase.
 */
class HomePageViewModel : BaseViewModel() {

    val userService by lazy(UserServiceProvider::invoke)
    val socialApi by lazy(SocialApiProvider::invoke)

    /** The user asked for: the "UserId" extra. */
    var friendId: Long = 0

    /** The IM account the page was asked for instead ("ImUserId"); looked up before [friendId]. */
    var keyword: String? = null

    /** The shown user: [friendId] until the page loads, then the loaded page's user id. */
    var userId: Long = 0
        private set

    /** True on the signed-in user's own page. */
    var enableAction: Boolean = false
        private set

    /** Set when leaving for a screen that changes the page; the host reloads on return. */
    var needRefresh = false

    val homeInfo: MutableLiveData<HomePageInfo?> by lazy(HomeInfoLiveDataFactory)
    val homePageInfo: MutableLiveData<HomePageInfo?> get() = homeInfo

    /** "True" while the shown user is blocked. */
    val blackFlag: MutableLiveData<String> by lazy(StringLiveDataA::invoke)
    val blacked: MutableLiveData<String> get() = blackFlag

    /** "True" while the signed-in user follows the shown user. */
    val followFlag: MutableLiveData<String> by lazy(StringLiveDataB::invoke)

    /** "True" once the signed-in user has greeted the shown user. */
    val chatUpFlag: MutableLiveData<String> by lazy(StringLiveDataC::invoke)

    /** The chat-up flag after a greeting. */
    val chatUpEnabled = "True"

    val chatUpResult by lazy(ChatUpInfoLiveDataProvider::invoke)

    /** True asks the host to show the posts. */
    val showDynamicList: MutableLiveData<Boolean> by lazy(BooleanLiveDataProvider::invoke)
    val dynamicClickEvent: MutableLiveData<Boolean> get() = showDynamicList

    /** True asks the host to invite the shown user to the real-person check (RealPeopleAttentionFragment). */
    val inviteRequest: MutableLiveData<Boolean> by lazy(BooleanLiveDataProvider::invoke)

    /** A route the host opens for a sheet (see [reportPage]). */
    private val navigateEventData by lazy { MutableLiveData<String?>() }
    fun getNavigateEvent(): MutableLiveData<String?> = navigateEventData

    private val userWxInfoData: MutableLiveData<UserWXInfo?> by lazy(UserWXInfoLiveDataProvider::invoke)
    fun getUserWxInfo(): MutableLiveData<UserWXInfo?> = userWxInfoData

    val payWxResult: MutableLiveData<PayWXResult?> by lazy(PayWXResultLiveDataFactory)

    private val myBeansData: LiveData<Long?> by lazy(BalanceLiveDataProvider::invoke)
    fun getMyBeans(): LiveData<Long?> = myBeansData

    fun init(friendId: Long, keyword: String?) {
        this.friendId = friendId
        this.keyword = keyword
        updateUserId(friendId)
    }

    fun updateUserId(userId: Long) {
        this.userId = userId
        enableAction = userId == UserSession.getUserId()
    }

    fun loadHomeInfo() {
        viewModelScope.launch {
            requestForViewModel({ HomeInfoLoader.load(this@HomePageViewModel) }, { HomeInfoErrorHandler.handle(it) })
        }
    }

    fun sayHello() {
        viewModelScope.launch {
            requestForViewModel({ SayHelloRequest.sayHello(this@HomePageViewModel) }, {
                SayHelloErrorHandler.handle(this@HomePageViewModel, it)
            })
        }
    }

    /** Sends the greeting the server chose to the shown user, as a free or paid chat-up. */
    fun applyChatUpInfo(chatUpInfo: ChatUpInfo) {
        val info = homeInfo.value ?: return
        val user = ChatUser()
        user.userId = info.userId
        user.headPic = info.headPic
        user.nickname = info.nickname
        user.sex = info.sex
        val business = ChatBusiness()
        if (chatUpInfo.useChatUp) {
            business.freeChatUp = true
        } else {
            business.presentCash = chatUpInfo.presentCash
            business.freeChatUp = false
        }
        UserIdMapper.bindUserId(info.userId, info.imUserId)
        MessageManager.sendCommonMessage(
            targetId = info.userId.toString(),
            customType = "Text",
            customBean = chatUpInfo.content,
            totalUser = TotalUserInfo(ConversationConverter.getCurrentUser(), receiver = user),
            business = business
        )
    }

    fun blockFriend() {
        viewModelScope.launch {
            requestForViewModel({ blockFriendRequest() }, { blockFriendError(it) })
        }
    }

    fun unblock() {
        viewModelScope.launch {
            requestForViewModel({ UnblockRequest.unblock(this@HomePageViewModel) }, { UnblockErrorHandler.handle(it) })
        }
    }

    fun loadUserWxInfo() {
        viewModelScope.launch {
            requestForViewModel({
                userWxInfoData.value = userService.getWechatInfo(FriendIdForm(friendUserId = userId)).unwrapRoot()
                    .also { BalanceUtils.updateBeans(it.beans) }
            }, showBusinessCodeError = true)
        }
    }

    fun buyWechat() {
        viewModelScope.launch {
            requestForViewModel({ PayWechatRequest.pay(this@HomePageViewModel) }, { PayWechatErrorHandler.handle(it) }, showBusinessCodeError = true)
        }
    }

    companion object {
        /** The report screen, opened by the host for the shown user. */
        fun reportPage(): String = "/app/activity/ReportActivity"
    }
}
