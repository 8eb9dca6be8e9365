/*
 * Supplies the listening screen's tab list and home data. Each new queryState value makes
 * switchMap start a fresh block that waits half a second, then emits the current tabTitles, or an
 * error if the request fails. addTabs rebuilds that same list, so its changes appear in the next
 * emission. getHomeInfo fetches home data through the lazily created AudioService and stores it in
 * homeInfo.
 */
package com.jalvitra.shimi.ui.listen.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ListenHomeBean
import com.jalvitra.shimi.comn.bean.beans.ListenTabBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AudioService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
听书的父viewModel
 */
class ListenParentViewModel : BaseViewModel() {

    //tab标题
    val tabTitles = arrayListOf(
        ListenTabBean("喜欢", -200),
        ListenTabBean("推荐", -100)
    )

    //获取tab列表
    val tabList: LiveData<ReactiveData<ArrayList<ListenTabBean>>> = queryState.switchMap {
        liveData<ReactiveData<ArrayList<ListenTabBean>>> {
            requestForViewModel({
                delay(500)
                // Emits whatever tabTitles holds once the delay ends.
                emit(tabTitles.toSuccessData())
            }, { e ->
                log("报错了：$e")
                //加载失败
                emit(e.toErrorData())
            }, {
                log("最终返回")
            }, it == QueryType.INIT)
        }
    }
    /**
     * Keeps the two leading fixed tabs and replaces everything after them, e.g. [fixed1, fixed2,
     * A] with tabs [B, C] becomes [fixed1, fixed2, B, C].
     */
    fun addTabs(tabs: List<ListenTabBean>) {
        val first = tabTitles.firstOrNull()
        val second = if (tabTitles.size > 0) tabTitles[1] else null

        // Cleared only after both head entries are read, so they survive the rebuild.
        tabTitles.clear()

        if (first != null) tabTitles.add(first)
        if (second != null) tabTitles.add(second)

        tabTitles.addAll(tabs)
    }

    private val service by lazy { ApiClient.createService(AudioService::class.java) }

    // 听书首页信息
    val homeInfo by lazy { MutableLiveData<ListenHomeBean>() }

    fun getHomeInfo() {
        viewModelScope.launch {
            requestForViewModel({
                // Sets value directly because viewModelScope launches on the main dispatcher,
                // where LiveData.setValue is allowed.
                homeInfo.value = service.queryHomeInfo().unwrapRoot<ListenHomeBean>()
            })
        }
    }
}
