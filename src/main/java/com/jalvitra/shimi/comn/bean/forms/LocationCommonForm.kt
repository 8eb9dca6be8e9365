/*
 * Location form whose five fields are all nullable Strings, so coordinates travel as text rather
 * than numbers.
 */
package com.jalvitra.shimi.comn.bean.forms

class LocationCommonForm(
    var lat: String? = null,
    var lng: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null
) : SessionForm()
