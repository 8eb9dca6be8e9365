/*
 * Loads a paged user list for a home tab in one of three modes (NearBy, RecentUser, Recommend_HY)
 * and publishes it as MultiBean rows: view type 1 wraps an EldUserInfo, 2 wraps the whole adList,
 * 3 wraps one familyList entry. queryData sets currentType, clears currentList unless loading
 * more, and sends the request to the matching mode. That mode resets offset, fetches a page,
 * merges it against currentList, places the extra rows on first pages only, and posts to dataList.
 * offset, currentType and currentList are shared by all modes, so a LOAD_MORE call must follow a
 * first query with the same typeCode. sayHello is separate: it calls the chat-up API, posts the
 * result, then sends a text message to the chosen user.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.ChatUpInfo
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.forms.NearbyForm
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.DensityUtils
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.net.services.HomeService
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.UserSession
import com.veldalin.maplib.LocationBean
import kotlinx.coroutines.launch

class EldHomeTabViewModelNew : BaseViewModel() {

    /**
     * The service is created on first use; the getter below returns that same instance.
     */
    private val serviceDelegate by lazy { ApiClient.createService(HomeService::class.java) }
    private val service get() = serviceDelegate

    private val socialServiceDelegate by lazy { ApiClient.createService(SocialApi::class.java) }
    private val socialService get() = socialServiceDelegate

    /**
     * Holds the layout flag that dealWithShowType picks from result.vertical or from channel
     * rules.
     */
    private val showTypeDelegate by lazy { MutableLiveData<Boolean>() }
    val showType get() = showTypeDelegate

    /**
     * The first RootListData argument is true when the page replaces what is shown (any
     * non-LOAD_MORE query) and false when it should be appended.
     */
    private val dataListDelegate by lazy { MutableLiveData<ReactiveData<RootListData<MultiBean>>>() }
    val dataList get() = dataListDelegate

    private val chatUpResultDelegate by lazy { MutableLiveData<ReactiveData<ChatUpInfo>>() }
    val chatUpResult get() = chatUpResultDelegate

    /**
     * 偏移量
     */
    var offset = 0
    /**
     * 当前查询类型,附近,最新用户,推荐
     */
    var currentType: String = ""


    /**
     * 数据
     */
    private val currentList = mutableListOf<EldUserInfo>()

    companion object {
        // The ad row goes at index 6 only when the page already has more than 6 rows; otherwise it
        // is appended, e.g. with 4 rows it lands at index 4.
        const val AD_INSERT_INDEX = 6
    }

    /**
     * For channel "OJ" the server flag is ignored, and the result is false only for a "Male" user
     * on the NearBy tab. For "YT" a switch state other than -1 overrides it (0 gives true). Any
     * other channel uses vertical as is.
     */
    private fun dealWithShowType(vertical: Boolean) {
        val channel = NavigationHelper.channel
        when (channel) {
            "OJ" -> {
                //只针对附近
                showType.value = !(UserSession.getSex() == "Male" && currentType == "NearBy")
            }
            "YT" -> {
                //额外验证一下
                val switchState = AppConfigHelper.getSwitchState()
                if (switchState != -1) {
                    showType.value = switchState == 0
                } else {
                    showType.value = vertical
                }
            }
            else -> {
                showType.value = vertical
            }
        }
    }

    /**
     * currentType is set before any request so dealWithShowType sees the new tab. A null or
     * unknown typeCode still updates currentType and may clear currentList, but launches nothing
     * and posts nothing.
     */
    fun queryData(queryType: QueryType, typeCode: String?, loc: LocationBean?) {
        currentType = typeCode ?: ""
        if (queryType != QueryType.LOAD_MORE) {
            currentList.clear()
        }
        when (typeCode) {
            "NearBy" -> {
                // With a location the form carries its coordinates and "True"; without one every
                // location field is null and "False" is sent.
                if (loc != null) queryNearbyData(queryType, loc, "True") else queryNearbyData(queryType, null, "False")
            }
            "RecentUser" -> {
                queryNewUserData(queryType)
            }
            "Recommend_HY" -> {
                queryRecommendData(queryType)
            }
        }
    }

    /**
     * 查询附近数据
     */
    private fun queryNearbyData(queryType: QueryType, bean: LocationBean?, hasPosition: String = "False") {
        // offset is reset inside the coroutine, so a first page always requests from 0.
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            // The first block runs the request, and the second receives the failure. The load
            // state is requested only for INIT, not for refresh or load more.
            requestForViewModel({
                val form = NearbyForm(
                        offset = offset, lng = bean?.lng, lat = bean?.lat, poi = bean?.poi, gpsCity = bean?.gpsCity, poiCity = bean?.poiCity, hasPosition = hasPosition)
                val result = service.getNearbyV2List(form).unwrapRoot()
                if (queryType != QueryType.LOAD_MORE) dealWithShowType(result.vertical)
                // Only the returned diffList is kept and shown, and it is added to currentList, so
                // each later page is merged against every row shown since the last reset.
                val diffList: List<EldUserInfo> = DensityUtils.merge(result.list, currentList)
                currentList.addAll(diffList)
                // NearBy takes the next offset from the server, while the other two modes add the
                // raw page size themselves.
                offset = result.offset

                val list = diffList.mapTo(mutableListOf()) {
                    MultiBean(viewType = 1, data = it)
                }
                if (queryType != QueryType.LOAD_MORE) {
                    // Family rows go in before the ad row, at 3, 7, 11… of the growing list, so
                    // three user rows sit between them. E.g. 10 user rows and 2 entries: index 3
                    // (11 rows), then index 7 (12 rows). A position past the end appends.
                    var referPosition = 3
                    result.familyList?.forEach {
                        if (referPosition <= list.size) {
                            list.add(referPosition, MultiBean(viewType = 3, data = it))
                        } else {
                            list.add(MultiBean(viewType = 3, data = it))
                        }
                        referPosition += 4
                    }
                    result.adList?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        // Because family rows are already in place, index 6 counts them too. The
                        // whole adList becomes a single row.
                        if (list.size > AD_INSERT_INDEX) list.add(AD_INSERT_INDEX, MultiBean(viewType = 2, data = it)) else list.add(MultiBean(viewType = 2, data = it))
                    }
                }
                dataList.value = RootListData(queryType != QueryType.LOAD_MORE, list, result.hasMore).toSuccessData()
            }, {
                // The failure is tagged with the query type so the observer can tell a failed
                // first load from a failed load more.
                dataList.value = it.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

    /**
     * 查询最新数据
     */
    private fun queryNewUserData(queryType: QueryType) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            requestForViewModel({
                val form = NearbyForm(
                        offset = offset)
                val result = service.getNewUserV2List(form).unwrapRoot()
                if (queryType != QueryType.LOAD_MORE) dealWithShowType(result.vertical)
                val diffList: List<EldUserInfo> = DensityUtils.merge(result.list, currentList)
                currentList.addAll(diffList)
                // The raw page size is added, not diffList.size, so rows dropped by the merge
                // still advance the offset. E.g. offset 20 plus 10 returned gives 30.
                offset += result.list.size
                val list = diffList.mapTo(mutableListOf()) {
                    MultiBean(viewType = 1, data = it)
                }
                // Unlike NearBy, family rows are placed here only when adList is non-empty, and
                // the ad row goes in first.
                if (queryType != QueryType.LOAD_MORE && result.adList != null) {
                    result.adList?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        if (list.size > AD_INSERT_INDEX) list.add(AD_INSERT_INDEX, MultiBean(viewType = 2, data = it)) else list.add(MultiBean(viewType = 2, data = it))
                        // Family rows then go at 3, 6, 9…, counted after each insert, so they can
                        // push the ad row down. E.g. 10 user rows: ad at 6, first family row at 3
                        // moves the ad to 7, the next at 6 moves it to 8.
                        var referPosition = 0
                        result.familyList?.forEach {
                            referPosition += 3
                            if (referPosition <= list.size) {
                                list.add(referPosition, MultiBean(viewType = 3, data = it))
                            } else {
                                list.add(MultiBean(viewType = 3, data = it))
                            }
                        }
                    }
                }
                dataList.value = RootListData(queryType != QueryType.LOAD_MORE, list, result.hasMore).toSuccessData()
            }, {
                dataList.value = it.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

    /**
     * 查询推荐数据
     */
    private fun queryRecommendData(queryType: QueryType) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            requestForViewModel({
                val form = NearbyForm(
                        offset = offset)
                val result = service.getRecommendedList(form).unwrapRoot()
                if (queryType != QueryType.LOAD_MORE) dealWithShowType(result.vertical)
                val diffList: List<EldUserInfo> = DensityUtils.merge(result.list, currentList)
                currentList.addAll(diffList)
                offset += result.list.size
                val list = diffList.mapTo(mutableListOf()) {
                    MultiBean(viewType = 1, data = it)
                }
                // Row placement matches queryNewUserData: no family rows without ads, ad row
                // first, family rows every third position.
                if (queryType != QueryType.LOAD_MORE && result.adList != null) {
                    result.adList?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        if (list.size > AD_INSERT_INDEX) list.add(AD_INSERT_INDEX, MultiBean(viewType = 2, data = it)) else list.add(MultiBean(viewType = 2, data = it))
                        var referPosition = 0
                        result.familyList?.forEach {
                            referPosition += 3
                            if (referPosition <= list.size) {
                                list.add(referPosition, MultiBean(viewType = 3, data = it))
                            } else {
                                list.add(MultiBean(viewType = 3, data = it))
                            }
                        }
                    }
                }
                dataList.value = RootListData(queryType != QueryType.LOAD_MORE, list, result.hasMore).toSuccessData()
            }, {
                dataList.value = it.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

    /**
     * 发送一条消息
     */
    fun sayHello(item: EldUserInfo, position: Int) {
        viewModelScope.launch {
            requestForViewModel({
                // 1001 and 1011 are passed to unwrapRoot in addition to its normal result check.
                val result = socialService.chatUpFriend(FriendIdForm(friendUserId = item.userId)).unwrapRoot(intArrayOf(1001, 1011))
                // The row position and item travel with the result so the observer can update the
                // matching list row.
                result.position = position
                result.item = item
                chatUpResult.value = result.toSuccessData()
                // The message goes out only after chatUpResult has been posted with the successful
                // result.
                sendAccostMessage(result, item)
            }, {
                chatUpResult.value = it.toErrorData()
            })
        }
    }

    /**
     * Builds the receiver from the list item and the sender from
     * ConversationConverter.getCurrentUser(), then sends chatUpInfo.content as a "Text" message
     * addressed by userId.
     */
    private fun sendAccostMessage(chatUpInfo: ChatUpInfo, item: EldUserInfo) {
        val user = ChatUser()
        user.userId = item.userId
        user.headPic = item.headPic
        user.nickname = item.nickname
        user.sex = item.sex
        val info = TotalUserInfo(ConversationConverter.getCurrentUser(), receiver = user)
        val business = ChatBusiness()
        // When useChatUp is true the greeting is flagged free. Otherwise presentCash from the
        // response is carried along, and freeChatUp is set false.
        when {
            chatUpInfo.useChatUp -> //免费
                business.freeChatUp = true
            else -> {
                business.presentCash = chatUpInfo.presentCash
                business.freeChatUp = false
            }
        }
        // The pairing of userId with imUserId is recorded before the send.
        UserIdMapper.bindUserId(item.userId, item.imUserId)
        MessageManager.sendCommonMessage(
                targetId = item.userId.toString(),
                customType = "Text",
                customBean = chatUpInfo.content, totalUser = info, business = business)
    }
}
