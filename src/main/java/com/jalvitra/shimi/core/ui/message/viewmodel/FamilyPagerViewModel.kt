package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyApplyResult
import com.jalvitra.shimi.comn.bean.beans.FamilyHomeInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshUserInfo
import com.jalvitra.shimi.comn.bean.events.RedPacketBean
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyInviteIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.limit
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Each public call launches its own coroutine in viewModelScope and reports through LiveData;
 * familyApply and familySwitch share familyApplyResult, while queryData feeds familyInfo.
 */
class FamilyPagerViewModel : BaseViewModel() {
    /**
     * Created on first use from ApiClient and reused by all three requests.
     */
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    val familyInfo by lazy { MutableLiveData<ReactiveData<FamilyHomeInfo>>() }
    val familyApplyResult by lazy { MutableLiveData<ReactiveData<FamilyApplyResult>>() }
    /**
     * Written only by familyApply, before its request starts, so it keeps the last applied id even
     * when that request fails; familySwitch does not change it.
     */
    var currentFamilyId: Long = 0
    fun familyApply(familyId:Long,inviteUserId:Long?=null,joinType:String="Apply") {
        currentFamilyId = familyId
        viewModelScope.launch {
            requestForViewModel({
                // unwrapRoot gets three extra codes here, 1601, 1602 and 1021, while familySwitch
                // passes only the first two.
                val id =socialService.applyFamilyMember(FamilyInviteIdForm(familyId,inviteUserId,joinType)).unwrapRoot(intArrayOf(1601,1602,1021))
                // The events are posted only when joinStatus equals "Success"; any other status
                // still reaches familyApplyResult as success data.
                if (id.joinStatus == "Success"){
                    EventBus.getDefault().post(ChatRoomRefreshEvent())
                    EventBus.getDefault().post(ChatRoomRefreshUserInfo(id.joinMsgContent))
                    // Only the apply path posts RedPacketBean, carrying the family id given to
                    // this call.
                    EventBus.getDefault().post(RedPacketBean(id.redType,familyId))
                }
                familyApplyResult.value = id.toSuccessData()
            }, {
                // The failure block turns the error into error data on the same LiveData, so
                // observers handle both outcomes from one source.
                familyApplyResult.value = it.toErrorData()
            })
        }
    }
    /**
     * Same flow as familyApply without the red packet event, and its results also land in
     * familyApplyResult.
     */
    fun familySwitch(familyId:Long,inviteUserId:Long?=null,joinType:String="Apply") {
        viewModelScope.launch {
            requestForViewModel({
                val id =socialService.switchFamilyMember(FamilyInviteIdForm(familyId,inviteUserId,joinType)).unwrapRoot(intArrayOf(1601,1602))
                if (id.joinStatus == "Success"){
                    EventBus.getDefault().post(ChatRoomRefreshEvent())
                    EventBus.getDefault().post(ChatRoomRefreshUserInfo(id.joinMsgContent))
                }
                familyApplyResult.value = id.toSuccessData()
            }, {
                familyApplyResult.value = it.toErrorData()
            })
        }
    }
    fun queryData(id: Long, queryType: QueryType = QueryType.INIT) {
        // Only the INIT query asks requestForViewModel for load state, so other query types skip
        // it.
        val isFirst = queryType == QueryType.INIT
        viewModelScope.launch {
            requestForViewModel({
                val recommendedInfo =
                    socialService.fetchFamilyHome(FamilyIdForm(id)).unwrapRoot().also {
                        // The member list passes through limit(4), then a default FamilyMember is
                        // appended, so if four members remain the list ends up with five, the last
                        // one blank.
                        it.memberList = it.memberList.limit(4)
                        it.memberList.add(FamilyMember())
                    }
                familyInfo.value = recommendedInfo.toSuccessData()
            }, {
                familyInfo.value = it.toErrorData()
            }, needLoadState = isFirst)
        }
    }
}
