/*
 * Runs AMap POI searches within 2000 metres of a given point and stores the first page of up to 20
 * results in LiveData. queryLocation searches by keyword, defaulting to the category list, and
 * fills poiResultData2. queryLocationPre searches with an empty keyword and fills poiResultData1,
 * so each observer watches the stream that matches its call. Every call builds its own query and
 * PoiSearch, and results arrive later through the listener. Failed or null results leave both
 * LiveData values unchanged.
 */
package com.jalvitra.shimi.core.ui.publish

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.veldalin.maplib.LocationBean

class LocationQueryViewModel : BaseViewModel() {
    /**
     * Pipe-separated category names, used as the default keyword for queryLocation.
     */
    private val poiCategories =
        "餐饮服务|公司企业|住宿服务|购物服务|生活服务|体育休闲服务|风景名胜|科教文化服务|交通设施服务|商务住宅|地名地址信息|公共设施"

    /**
     * Only queryLocationPre fills this; lazy, so it is created on first access by either an
     * observer or the callback.
     */
    val poiResultData1 by lazy {
        MutableLiveData<List<PoiItem>>()
    }
    /**
     * Only queryLocation fills this, so its results never overwrite the preliminary list.
     */
    val poiResultData2 by lazy {
        MutableLiveData<List<PoiItem>>()
    }

    fun queryLocation(keyword:String=poiCategories, latLng: LocationBean, activity:Activity){
        val query = PoiSearch.Query(keyword, "", "")
        // 设置每页最多返回多少条poiitem
        query.pageSize = 20
        // 设置查第一页
        query.pageNum = 0
        val poiSearch = PoiSearch(activity, query)
        // 设置搜索区域为以latLng点为圆心，其周围2000米范围
        poiSearch.bound =
            PoiSearch.SearchBound(LatLonPoint(latLng.latitude, latLng.longitude), 2000)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // On a non-success code or a null result nothing is assigned, so observers keep
                // the previous list.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                    poiResultData2.value = result.pois  //poiItem列表
                }
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

            }
        })
        poiSearch.searchPOIAsyn() //异步搜索
    }

    fun queryLocationPre(latLng: LocationBean, activity:Activity){
        // Uses an empty keyword, unlike queryLocation, so only the 2000 m bound narrows the
        // search.
        val query = PoiSearch.Query("", "", "")
        // 设置每页最多返回多少条poiitem
        query.pageSize = 20
        // 设置查第一页
        query.pageNum = 0
        val poiSearch = PoiSearch(activity, query)
        // 设置搜索区域为以latLng点为圆心，其周围2000米范围
        poiSearch.bound =
            PoiSearch.SearchBound(LatLonPoint(latLng.latitude, latLng.longitude), 2000)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                    poiResultData1.value = result.pois  //poiItem列表
                }
            }

            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

            }
        })
        poiSearch.searchPOIAsyn() //异步搜索
    }
}
