package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import standin.backend.distanceKm

// Stand-in for AMap's cloud place search (com.amap.api.services, a cloud service out of reach here): the members the
// publish screen calls. It searches the "places" that ship with the backend stand-in's operator data
// (standin/backend/operator-data.json): those within the bound's radius of its centre whose title holds, or whose
// type is, one of the keyword's "|"-separated words (any place for an empty keyword), nearest first, one page.

class PoiResult(val pois: ArrayList<PoiItem>)

class PoiSearch(context: Context, private val query: Query) {
    lateinit var bound: SearchBound
    private var listener: OnPoiSearchListener? = null

    class Query(val queryString: String, ctgr: String, city: String) {
        var pageSize = 20
        var pageNum = 0
    }

    class SearchBound(val center: LatLonPoint, val range: Int)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, rCode: Int)
        fun onPoiItemSearched(item: PoiItem?, rCode: Int)
    }

    fun setOnPoiSearchListener(listener: OnPoiSearchListener) {
        this.listener = listener
    }

    /** Answers the listener on the main thread, as the SDK does. */
    fun searchPOIAsyn() {
        val result = PoiResult(search())
        Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS) }
    }

    private fun search(): ArrayList<PoiItem> {
        val text = PoiSearch::class.java.getResourceAsStream("/standin/backend/operator-data.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }
        val words = query.queryString.split('|').filter { it.isNotEmpty() }
        val found = JSON.parseObject(text).getJSONArray("places").map { it as JSONObject }
            .filter { place -> words.isEmpty() || words.any { place.getString("title").contains(it) || place.getString("type") == it } }
            .map { PoiItem(it.getString("title"), it.getString("snippet"), it.getString("cityName"), LatLonPoint(it.getDoubleValue("lat"), it.getDoubleValue("lng"))) }
            .map { it to 1000 * distanceKm(bound.center.latitude, bound.center.longitude, it.latLonPoint.latitude, it.latLonPoint.longitude) }
            .filter { it.second <= bound.range }.sortedBy { it.second }
        return ArrayList(found.drop(query.pageNum * query.pageSize).take(query.pageSize).map { it.first })
    }
}
