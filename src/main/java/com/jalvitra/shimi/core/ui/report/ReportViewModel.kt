/*
 * Backs a report screen: it loads home data (ads, a user tag flag and whether coin recovery is
 * offered), derives the tab list from that recovery flag, and pages report lists per tab code.
 * queryReportHome should run first, since only it sets hasRecover, which drives tabList. queryData
 * shares the offset field across calls, so pages continue from where the last list ended. Detail
 * and revoke calls publish through itemData and needRefresh. All requests run in viewModelScope
 * through requestForViewModel.
 */
package com.jalvitra.shimi.core.ui.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.ReportInfo
import com.jalvitra.shimi.comn.bean.beans.ReportTab
import com.jalvitra.shimi.comn.bean.forms.ReportCenterForm
import com.jalvitra.shimi.comn.bean.forms.RevokeReportForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.ReportApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class ReportViewModel : BaseViewModel() {

    /**
     * Count of items loaded so far for the current list. It is the start index of the next page,
     * reset to 0 by any query except LOAD_MORE.
     */
    private var offset = 0
    private val serviceDelegate = lazy { ApiClient.createService(ReportApi::class.java) }
    private val serviceInstance by serviceDelegate

    private val adListDelegate = lazy { MutableLiveData<List<AdInfoBean>>() }
    val adList by adListDelegate
    private val reportUserTagDelegate = lazy { MutableLiveData<Boolean>() }
    val reportUserTag by reportUserTagDelegate

    private val dataListDelegate = lazy { MutableLiveData<ReactiveData<RootListData<MultiBean>>>() }
    val dataList by dataListDelegate
    private val itemDataDelegate = lazy { MutableLiveData<ReportInfo>() }
    val itemData by itemDataDelegate

    private val needRefreshDelegate = lazy { MutableLiveData<Boolean>() }
    val needRefresh by needRefreshDelegate

    private val hasRecover = MutableLiveData<Boolean>()

    /**
     * Emits the three-tab list when hasRecover is true and the two-tab list otherwise. The lambda
     * only reads the tab fields once hasRecover gets a value, which happens after construction.
     */
    val tabList: LiveData<ReactiveData<ArrayList<ReportTab>>> =
        Transformations.switchMap(hasRecover) { hasRecover ->
            liveData {
                requestForViewModel(request = {
                    if (hasRecover) {
                        emit(tabTitles2.toSuccessData())
                    } else {
                        emit(tabTitles.toSuccessData())
                    }
                })
            }
        }

    /**
     * Tab codes 1, 2 and 3 are the typeCode values that queryData switches on.
     */
    private val tabTitles = arrayListOf(ReportTab("我的举报", 1), ReportTab("被人举报", 2))
    private val tabTitles2 =
        arrayListOf(ReportTab("我的举报", 1), ReportTab("被人举报", 2), ReportTab("追回金币", 3))

    /**
     * Loads one page of 20 items for a tab. For example, an INIT that returns 20 items leaves
     * offset at 20, so the next LOAD_MORE asks from 20. A LOAD_MORE skips the load state, and its
     * result is flagged as not a refresh.
     */
    fun queryData(queryType: QueryType, typeCode: Int) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            requestForViewModel(request = {
                val query = ReportCenterForm(offset, 20)
                val api = when (typeCode) {
                    // Code 1 loads creator reports and 3 loads the recover list. Every other code,
                    // including 2, loads user reports.
                    1 -> {
                        serviceInstance.fetchCreatorReports(query).unwrapRoot()
                    }

                    3 -> {
                        serviceInstance.fetchRecoverList(query).unwrapRoot()
                    }

                    else -> {
                        serviceInstance.fetchUserReports(query).unwrapRoot()
                    }
                }
                offset += api.list.size
                val listResult = ArrayList<MultiBean>()
                val readed = AppConfigHelper.shouldShowReportTag() //是否还需要显示标记
                var noMore = true
                api.list.forEach { data ->
                    if (typeCode == 2 && data is ReportInfo
                        && readed && noMore
                        && data.operate && queryType == QueryType.INIT) {
                        // Only on INIT of tab 2, and only while the stored flag is set, the first
                        // operated ReportInfo gets the tag. Clearing the flag keeps it from
                        // showing again on later loads.
                        data.showTag = true
                        noMore = false
                        AppConfigHelper.setShowReportTag(false)
                    }
                    // Each item is wrapped with its tab code so the list can tell the item kinds
                    // apart.
                    listResult.add(MultiBean(typeCode, data))
                }
                val result = RootListData(queryType != QueryType.LOAD_MORE, listResult, api.hasMore)
                dataList.value = result.toSuccessData()
            }, error = {
                dataList.value = it.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType != QueryType.LOAD_MORE)
        }
    }

    /**
     * Publishes the fetched ReportInfo to itemData.
     */
    fun queryReportDetail(reportId: String) {
        viewModelScope.launch {
            requestForViewModel(request = {
                val api = reportId.let { it1 ->
                    serviceInstance.fetchReportDetail(RevokeReportForm(it1)).unwrapRoot()
                }
                itemData.value = api
            })
        }
    }

    /**
     * Setting hasRecover here triggers tabList to emit.
     */
    fun queryReportHome() {
        viewModelScope.launch {
            requestForViewModel(request = {
                val api = serviceInstance.queryReportHome().unwrapRoot()
                adList.value = api.adList
                hasRecover.value = api.hasRecover
                reportUserTag.value = api.reportUserTag
            })
        }
    }

    /**
     * needRefresh is only set after the revoke call returns without error, so observers reload
     * only on success.
     */
    fun revokeReport(reportId: String) {
        viewModelScope.launch {
            requestForViewModel(request = {
                serviceInstance.revokeReport(RevokeReportForm(reportId)).unwrapRoot()
                needRefresh.value = true
                ToastUtils.show("已撤销举报")
            })
        }
    }
}
