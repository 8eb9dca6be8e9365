/*
 * Holds the data for a theater screen that has tabs. tabTitles starts with two fixed tabs, and
 * addTabs can add more after them. tabList re-emits tabTitles through requestForViewModel after a
 * short delay, and does so for each queryState value. getTheaterHomeInfo fills homeInfo from the
 * AppConfigApi home endpoint. tabList reads tabTitles only when it emits, so tabs added with
 * addTabs appear on the next queryState change.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.HomeInfo
import com.jalvitra.shimi.comn.bean.beans.TheaterTab
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AppConfigApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TheaterParentViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(AppConfigApi::class.java) }

    val homeInfo : MutableLiveData< HomeInfo> by lazy { MutableLiveData<HomeInfo>() }

    val tabTitles = arrayListOf<TheaterTab>(
        TheaterTab("追剧",-200),
        TheaterTab("精选",-100),
    )

    /**
     * Each queryState value starts a new liveData block. The last argument is true only for
     * QueryType.INIT.
     */
    val tabList: LiveData<ReactiveData<ArrayList<TheaterTab>>> = queryState.switchMap { type ->
        liveData {
            this@TheaterParentViewModel.requestForViewModel({
                delay(500)  //这里内部模拟请求，然后延迟
                emit(this@TheaterParentViewModel.tabTitles.toSuccessData())
            },{ error ->
                log("报错了：$error")
                emit(error.toErrorData())
            },{
                log("最终返回")
            },
                type == QueryType.INIT
            )
        }
    }

    fun getTheaterHomeInfo() {
        viewModelScope.launch {
            requestForViewModel({
                val response = service.homeInfo()
                // Only the success block is passed to requestForViewModel here.
                homeInfo.value = response.unwrapRoot()
            })
        }
    }

    /**
     * Keeps the two fixed tabs and replaces every tab after them. For example, [追剧, 精选, A] with
     * addTabs([B]) gives [追剧, 精选, B].
     */
    fun addTabs(tabs: List<TheaterTab>) {
        val tabZhuiJv = tabTitles.firstOrNull()
        val tabJingXuan = if (tabTitles.size > 0) tabTitles[1] else null

        // The first two entries are read before clearing, so tabs added earlier are dropped rather
        // than duplicated.
        tabTitles.clear()

        if (tabZhuiJv != null) {
            tabTitles.add(tabZhuiJv)
        }
        if ( tabJingXuan != null) {
            tabTitles.add(tabJingXuan)
        }

        tabTitles.addAll(tabs)
    }
}
