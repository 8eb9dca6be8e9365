/*
 * Receives location results for MainConnectViewModel. On success it stops further updates,
 * publishes the result and saves it when present. On failure it publishes null.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationListener

/**
 * 位置服务回调
 */
class LocationSaveCallback(
    private val model: MainConnectViewModel
) : LocationListener {
    override fun onLocationSuccess(bean: LocationBean?) {
        model.hideLoading()
        model.locationManager.stop()
        model.locationLiveData.value = bean

        // A null bean is still published to locationLiveData above, but nothing is saved.
        if (bean != null) {
            val form = SaveLocationForm(
                bean.latitude.toString(),
                bean.longitude.toString(),
                bean.city,
                bean.province,
                bean.district
            )
            model.saveLocation(form)
        }
    }

    override fun onLocationFailed(code: Int?) {
        // On failure observers see null, just as with a null success, but locationManager is not
        // stopped here.
        model.locationLiveData.value = null
        model.hideLoading()
    }
}
