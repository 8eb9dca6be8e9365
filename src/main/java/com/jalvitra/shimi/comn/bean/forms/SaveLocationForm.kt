package com.jalvitra.shimi.comn.bean.forms

// The positional order follows LocationSaveCallback (lat, lng, city, province, district);
// QuitAndStay names its arguments.
class SaveLocationForm(
    var lat: String? = null,
    var lng: String? = null,
    var city: String? = null,
    var province: String? = null,
    var district: String? = null,
    var ip: String? = null
) : SessionForm()
