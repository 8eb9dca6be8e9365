package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class LocationBean : Serializable {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var poi: String = ""
    var gpsCity: String = ""
    var poiCity: String = ""

    // Read both as address and as getAddress().
    @JvmField
    var address: String = ""

    // Short names used by the home list request.
    val lat: Double
        get() = latitude
    val lng: Double
        get() = longitude

    fun getAddress(): String = address
}
