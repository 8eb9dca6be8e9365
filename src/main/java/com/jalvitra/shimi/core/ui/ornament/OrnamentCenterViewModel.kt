/*
 * Backs the ornament center screen: it loads the tab list and buys ornaments through a lazily
 * created UserService. The tab list is a switchMap over the inherited queryState, so each new
 * queryState value starts a fresh tab request. A purchase is started by calling
 * buyOrnamentCenterDress, which posts success or failure to buyOrnamentStatus for observers.
 */
package com.jalvitra.shimi.core.ui.ornament

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterPagerTab
import com.jalvitra.shimi.comn.bean.forms.OrnamentCenterForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 装饰中心ViewModel
 */
class OrnamentCenterViewModel : BaseViewModel() {
    /** 是否需要刷新界面 */
    var mIsRefresh: Boolean = false

    /** 启动全屏动画 */
    val playFullAni: MutableLiveData<String> by lazy { MutableLiveData() }

    /** 购买装饰结果 */
    val buyOrnamentStatus: MutableLiveData<ReactiveData<OrnamentCenterForm>> by lazy { MutableLiveData() }

    //UserService
    private val userService: UserService by lazy {
        ApiClient.createService(UserService::class.java)
    }

    /** 装饰中心tab列表 */
    val tabList: LiveData<ReactiveData<OrnamentCenterPagerTab>> = Transformations.switchMap(
        queryState
    ) {
        // The liveData builder runs this request only while the result has an active observer, and
        // emit pushes each outcome to that observer.
        liveData {
            // needLoadState = true is passed only here; the purchase call below leaves it out.
            requestForViewModel({
                val pt = userService.queryOrnamentCenterTabList().unwrapRoot()
                emit(pt.toSuccessData())
            }, {
                emit(it.toErrorData())
            }, needLoadState = true)
        }
    }

    /** 购买装饰 */
    fun buyOrnamentCenterDress(prodId:Long, tplId:Long, tabType:String) {
        viewModelScope.launch {
            requestForViewModel({
                // The tplId argument is sent as oldProdCapsuleId, and tabType is sent as
                // dressUpType.
                val form = OrnamentCenterForm(
                    dressUpType = tabType,
                    prodId = prodId,
                    oldProdCapsuleId = tplId
                )
                val resp = userService.buyOrnament(form)
                // The unwrapped value is discarded, so the success state carries the submitted
                // form rather than any server payload.
                resp.unwrapRoot()

                //提交结果
                buyOrnamentStatus.value = form.toSuccessData()
                ToastUtils.show("购买成功")
            }, {
                // Every failure is posted, but only a ResponseError is also passed to
                // NavigationHelper.handleBusiError.
                buyOrnamentStatus.value = it.toErrorData()
                if(it is ResponseError){
                    NavigationHelper.handleBusiError(it)
                }
            })

        }

    }


}
