/*
 * Stores a chosen point of interest on the activity, then shows its title in the activity's
 * location display.
 */
package com.jalvitra.shimi.core.ui.publish

import com.amap.api.services.core.PoiItem
import com.jalvitra.shimi.core.ui.dialog.ChooseLocationFragment.LocationSelectListener

class LocationPickListener(private val activity: PublishStateActivity) : LocationSelectListener {
    override fun onPoiSelected(poi: PoiItem) {
        activity.selectedPoi = poi
        activity.showLocationUi(poi.title)
    }
}
