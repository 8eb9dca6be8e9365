/*
 * The name, intro and pic fields are non-null strings; the city id, coordinates and region names
 * are nullable and stay null when omitted.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyCreateApplyForm(
    var name: String = "",
    var intro: String = "",
    var pic: String = "",
    var cityId: Int? = null,
    var lat: String? = null,
    var lng: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null
) : SessionForm()
