/*
 * Backs the recharge screen by loading recharge and recommendation data into LiveData, creating
 * one-off recharge orders and recurring agreement payments, and pushing the returned bean count
 * into BalanceUtils. Each request is launched in viewModelScope through requestForViewModel, which
 * takes a success block, an error block and, for the two payment calls, a final block. The payment
 * loading flag is raised before a payment request is launched. It is lowered either three seconds
 * after that request ends or as soon as a PayResultEvent arrives on the main thread. The instance
 * registers with the default EventBus when built and unregisters in onCleared, so it only hears
 * pay results while alive.
 */
package com.jalvitra.shimi.core.ui.recharge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.AgreementCirclePayInfo
import com.jalvitra.shimi.comn.bean.beans.OppoPayInfo
import com.jalvitra.shimi.comn.bean.beans.OrderInfo
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.PayloadInfo
import com.jalvitra.shimi.comn.bean.beans.RechargeRespDto
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.BeansForm
import com.jalvitra.shimi.comn.bean.forms.PayAgreementForm
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeCenterViewModel : BaseViewModel() {
    /**
     * Registering at construction lets a pay result posted at any point in this view model's life
     * reach receivePayResult; it must stay paired with the unregister in onCleared.
     */
    init{
        // 接收支付结果
        EventBus.getDefault().register(this)
    }

    private val service by lazy { ApiClient.createService(UserService::class.java) }


    //支付方式页面记录当前选中位置
    var currentSelRechargeTpl: RechargeTpl? = null
    val payPosition: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }		// 支付方式

    val payValue: MutableLiveData<PayResultInfo> by lazy { MutableLiveData<PayResultInfo>() }
    val circlePayValue: MutableLiveData<AgreementCirclePayInfo> by lazy { MutableLiveData<AgreementCirclePayInfo>() }	// 周期支付返回成功数据

    //支付中的loading框
    val isShowPayLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val isRefresh: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    // 客服地址
    val getHelpUrl: MutableLiveData<String> by lazy { MutableLiveData<String>() }


    /**
     * The value comes from BalanceUtils, so the updateBeans calls below change it indirectly
     * instead of setting it here.
     */
    val balance: LiveData<Long> by lazy { BalanceUtils.balance() }

    //强制隐藏弹窗
    val hideState: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    //充值页面所有需要用到的数据
    val basicInfoData: MutableLiveData<RechargeRespDto> by lazy { MutableLiveData() }

    val payTypeDataFirstRecharge: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * 获取充值页面信息 （大部分都需要刷新数据）
     */
    fun getRechargeInfo(onlyBalance: Boolean = false) {
        // With onlyBalance true only the shared bean count is refreshed, and the help URL and
        // basicInfoData keep their old values; failures are dropped by the empty error block.
        viewModelScope.launch {
            requestForViewModel({
                val result = service.rechargeInfo().unwrapRoot()
                BalanceUtils.updateBeans(result.beans)
                if (!onlyBalance) {
                    getHelpUrl.value = result.customerUrl
                    basicInfoData.value = result
                }
            }, {})
        }
    }

    //获取推荐信息
    fun getRecomRechargeInfo(beans: Long) {
        viewModelScope.launch {
            requestForViewModel({
                val result = service.getRechargeRecommend(BeansForm(beans)).unwrapRoot()
                BalanceUtils.updateBeans(result.beans)
                // The recommendation reply is the same type as the recharge info, so it replaces
                // basicInfoData wholesale.
                basicInfoData.value = result
            }, {})
        }
    }

    /**
     * 充值
     */
    fun queryNewCreateAppPay(pay : PayForm) {
        // Set before launching so the loading state shows at once; setValue means this must be
        // called on the main thread.
        isShowPayLoading.value = true
        viewModelScope.launch {
            requestForViewModel({
                // 501 is passed on to the unwrapping helper as an extra code
                val result = service.createRechargeOrder(pay).unwrapRoot(intArrayOf(501))
                val content = result.content

                // The runtime type of content picks the channel: a String is kept as the Alipay
                // order string, a Map is round-tripped through JSON into both an OrderInfo and an
                // OppoPayInfo built from the same fields, and any other type leaves all three
                // unset.
                when {
                    content is String -> {
                        //支付宝
                        result.alipayOrderInfo = content
                    }
                    content is Map<*, *> -> {
                        //微信
                        val orderInfo  = JsonUtils.fromJson(
                            JsonUtils.toJson(content), OrderInfo::class.java
                        );
                        val opppOrderInfo  = JsonUtils.fromJson(
                            JsonUtils.toJson(content), OppoPayInfo::class.java
                        );
                        result.wxOrderInfo = orderInfo
                        result.oppoOrderInfo = opppOrderInfo
                    }
                }


                // payload arrives as a JSON string and is parsed into PayloadInfo; when it is
                // null, payloadInfo is left as the response had it.
                if (result.payload != null) {
                    var payload = JsonUtils.fromJson(result.payload!!, PayloadInfo::class.java)
                    result.payloadInfo = payload

                }

                // 将传给服务器的充值方式放到返回值里
                result.payType = pay.payType
                // Observers get the pay type the request was sent with, so they know which channel
                // to open.
                payValue.value = result
            },{
                // A ResponseError shows the server's business message; any other failure shows a
                // generic network message.
                if(it is ResponseError){
                    ToastUtils.show(it.busiMessage)
                }else{
                    ToastUtils.show("网络出现了问题")
                }
            },{
                // Keeps the loading state up for three more seconds after the request ends, unless
                // a pay result event clears it first.
                delay(3000)
                isShowPayLoading.value = false
            })
        }
    }

    /**
     * 周期连续包月支付
     */
    fun cyclePay(agreementForm : PayAgreementForm){
        isShowPayLoading.value = true
        viewModelScope.launch {
            requestForViewModel({
                val result = service.cyclePay(agreementForm).unwrapRoot()
                // A null agreementType is stored as an empty string rather than null.
                result.agreementType = agreementForm.agreementType ?: ""

                circlePayValue.value = result
            },{
                it.printStackTrace()
                if(it is ResponseError){
                    ToastUtils.show(it.busiMessage)
                }else{
                    ToastUtils.show("网络出现了问题")
                }
            },{
                delay(3000)
                isShowPayLoading.value = false
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // 取消接受支付结果
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent){
        // Any PayResultEvent hides the loading state, whatever result it carries.
        isShowPayLoading.value = false
    }
}
