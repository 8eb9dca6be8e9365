/*
 * Sends a location's coordinates and region names to socialApi.saveHomeStay and publishes the
 * outcome on model.retainInfo. The unwrapped response is published as success data; the error
 * lambda's exception is published as error data.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.ext.requestForApp
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.veldalin.maplib.LocationBean

suspend fun quitAndStay(bean: LocationBean?, model: MainViewModel) {
    // A null bean gives null lat, lng, province, city and district in the form rather than
    // throwing here.
    val lng = bean?.longitude?.toString()
    val lat = bean?.latitude?.toString()
    model.requestForApp({
        val form = SaveLocationForm(lat = lat, lng = lng, province = bean?.province, city = bean?.city, district = bean?.district)
        val root = model.socialApi.saveHomeStay(form)
        val data = root.unwrapRoot()
        model.retainInfo.value = data.toSuccessData()
    }, { e ->
        model.retainInfo.value = e.toErrorData()
    })
}
