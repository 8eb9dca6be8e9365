package com.amap.api.services.core

// Stand-in for AMap's cloud place search (com.amap.api.services): a place found, its position and the result code
// the publish screen reads; the search itself is com.amap.api.services.poisearch.PoiSearch.

class LatLonPoint(val latitude: Double, val longitude: Double)

class PoiItem(val title: String, val snippet: String, val cityName: String, val latLonPoint: LatLonPoint)

class AMapException : Exception() {
    companion object {
        const val CODE_AMAP_SUCCESS = 1000
    }
}
