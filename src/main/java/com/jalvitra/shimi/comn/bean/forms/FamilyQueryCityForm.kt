/*
 * A paging offset plus nullable coordinates and region names, each null when not supplied.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyQueryCityForm(
    var offset: Int = 0,
    var lat: String? = null,
    var lng: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null
) : SessionForm()
