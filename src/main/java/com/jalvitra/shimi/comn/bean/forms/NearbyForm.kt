/*
 * Paged query with position: every location field, including hasPosition, is a nullable String.
 */
package com.jalvitra.shimi.comn.bean.forms

class NearbyForm(
    var offset: Int = 0,
    var lng: String? = null,
    var lat: String? = null,
    var poi: String? = null,
    var gpsCity: String? = null,
    var poiCity: String? = null,
    var hasPosition: String? = null
) : SessionForm()
