/*
 * Callback that receives either a nullable location or a nullable integer.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.bean.beans.LocationBean

interface LocationCallback {
    fun onLocation(location: LocationBean?)
    fun onIntegerReceived(value: Int?)
}
