/*
 * content and headRealPeople default to empty and the rest are nullable; lat and lng are Doubles
 * here, not Strings as in LocationCommonForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class PublishStateForm : SessionForm() {
    var content: String = ""
    var headRealPeople: String = ""
    var city: String? = null
    var location: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var groupId: Long? = null
    var pics: String? = null
    var picSize: String? = null
    var videoUrl: String? = null
    var videoCover: String? = null
}
