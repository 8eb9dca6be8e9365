/*
 * Exposes the live-bean info and exchange options to the UI through LiveData, and exchanges beans
 * by template id. Each public method launches a coroutine in viewModelScope and wraps its API call
 * in requestForViewModel. The two queries publish either success or error ReactiveData, while the
 * exchange only sets mNeedRefresh. The lazily created API service is shared by all three methods.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.LiveBeanExchangeInfo
import com.jalvitra.shimi.comn.bean.beans.LiveBeanInfo
import com.jalvitra.shimi.comn.bean.forms.RechargeForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.LiveBeanApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class RechargeMCoinViewModel : BaseViewModel() {
    val mLiveBeanInfoLiveData = MutableLiveData<ReactiveData<LiveBeanInfo>>()
    val mLiveBeanInfoExchangeLiveData = MutableLiveData<ReactiveData<LiveBeanExchangeInfo>>()
    /**
     * Set to true after every exchange attempt, in both the success and error branches, so
     * observers learn that balance and exchange info may be outdated.
     */
    val mNeedRefresh = MutableLiveData<Boolean>()

    // 延迟获取具体的服务接口实例（真正使用时才创建）
    private val rechargeMCoinService: LiveBeanApi by lazy {
        ApiClient.createService(LiveBeanApi::class.java)
    }

    /**
     * tplId is sent unchanged inside a RechargeForm; the response body is only unwrapped, never
     * stored.
     */
    fun exchangeLiveBean(tplId: Int) {
        viewModelScope.launch {
            requestForViewModel({
                rechargeMCoinService.exchangeLiveBean(RechargeForm(tplId)).unwrapRoot()
                mNeedRefresh.value = true
                ToastUtils.show("兑换成功")
                // A null or non-LiveSdkService route result leaves this null, and the SDK
                // notification is then skipped.
                val liveSdkService = ARouter.getInstance().build("/lingmeng_sdk/service/LingMengLiveSdkService")
                    .navigation() as? LiveSdkService
                liveSdkService?.notifyLiveBeanChanged()
            }, error = {
                mNeedRefresh.value = true
            })
        }
    }

    /**
     * Both outcomes go into mLiveBeanInfoExchangeLiveData, so one observer handles data and
     * failure alike.
     */
    fun queryLiveBeanExchangeInfo() {
        viewModelScope.launch {
            requestForViewModel({
                val simulationLiveBeans =
                    rechargeMCoinService.queryLiveBeanExchangeInfo().unwrapRoot<LiveBeanExchangeInfo>()
                        .toSuccessData()
                mLiveBeanInfoExchangeLiveData.value = simulationLiveBeans
            }, error = {
                mLiveBeanInfoExchangeLiveData.value = it.toErrorData()
            })
        }
    }

    /**
     * Like the exchange-info query, but it fills mLiveBeanInfoLiveData.
     */
    fun queryLiveBeanInfo() {
        viewModelScope.launch {
            requestForViewModel({
                val simulationLiveBeans =
                    rechargeMCoinService.queryLiveBeanInfo().unwrapRoot<LiveBeanInfo>().toSuccessData()
                mLiveBeanInfoLiveData.value = simulationLiveBeans
            }, error = {
                mLiveBeanInfoLiveData.value = it.toErrorData()
            })
        }
    }
}
