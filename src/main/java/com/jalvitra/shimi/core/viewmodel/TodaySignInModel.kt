/*
 * Launches each request in viewModelScope and publishes the outcome as success or error
 * ReactiveData. A load fills the week. A sign-in updates both the week and the sign result, then
 * picks the day's award from that same answer. The reminder switch keeps only a local flag and
 * flips it after each call that succeeds.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.SignDetailItem
import com.jalvitra.shimi.comn.bean.beans.SignInInfo
import com.jalvitra.shimi.comn.bean.forms.SignInForm
import com.jalvitra.shimi.comn.bean.forms.SignInInfoForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * The daily sign-in dialog's data: the week's sign-in info, signing today, the reminder switch and
 * the award of the day just signed.
 */
class TodaySignInModel : BaseViewModel() {

    /**
     * Built on first use.
     */
    private val socialApi by lazy { ApiClient.createService(SocialApi::class.java) }

    private val signInInfo = MutableLiveData<ReactiveData<SignInInfo>>()
    private val signResult = MutableLiveData<ReactiveData<SignInInfo>>()
    private val noticeCheck = MutableLiveData<ReactiveData<Boolean>>()
    /**
     * Starts false and flips only after a successful remindSignIn call, so it follows the switches
     * made through this model rather than any state read from the server.
     */
    private var noticeOn = false
    /**
     * Null when no day in the answer has dayIndex equal to nowDayIndex.
     */
    private val awardItem = MutableLiveData<SignDetailItem?>()

    fun signInInfoData(): LiveData<ReactiveData<SignInInfo>> = signInInfo

    fun signResultData(): LiveData<ReactiveData<SignInInfo>> = signResult

    fun noticeCheckData(): LiveData<ReactiveData<Boolean>> = noticeCheck

    fun awardItemData(): LiveData<SignDetailItem?> = awardItem

    fun loadSignInInfo(type: QueryType) {
        viewModelScope.launch {
            // The page's load state is requested only for INIT, so refreshes run without it;
            // type.name is sent as is, for example INIT becomes "INIT".
            requestForViewModel({
                signInInfo.value = socialApi.fetchSignInInfo(SignInInfoForm(type.name)).unwrapRoot().toSuccessData()
            }, {
                signInInfo.value = it.toErrorData()
            }, needLoadState = type == QueryType.INIT)
        }
    }

    /** Signs today; the answer is the updated week, whose day of today is the award. */
    fun signIn() {
        viewModelScope.launch {
            requestForViewModel({
                val info = socialApi.signIn(SignInForm()).unwrapRoot()
                // The week is updated as well, so the dialog shows today as signed without another
                // load.
                signInInfo.value = info.toSuccessData()
                signResult.value = info.toSuccessData()
                // For example, nowDayIndex 3 picks the entry whose dayIndex is 3.
                awardItem.value = info.signDetailList.firstOrNull { it.dayIndex == info.nowDayIndex }
            }, {
                // A failure goes only to signResult; signInInfo keeps its last value.
                signResult.value = it.toErrorData()
            }, showBusinessCodeError = true)
        }
    }

    /** Turns the sign-in reminder on or off; the answer carries no state, so the shown one is flipped. */
    fun switchSignNotice() {
        viewModelScope.launch {
            requestForViewModel({
                socialApi.remindSignIn().unwrapRoot()
                // Runs only after unwrapRoot returns, so a failed call leaves noticeOn unchanged
                // and sends the error to noticeCheck.
                noticeOn = !noticeOn
                noticeCheck.value = noticeOn.toSuccessData()
            }, {
                noticeCheck.value = it.toErrorData()
            }, showBusinessCodeError = true)
        }
    }
}
