/*
 * Latitude and longitude as nullable strings, null when not supplied.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyApplyForm(
    var latitude: String? = null,
    var longitude: String? = null
) : SessionForm()
