/*
 * Every field is a nullable String that is null by default, so any subset of the eight can be
 * filled and sent together.
 */
package com.jalvitra.shimi.comn.bean.forms

class UpdateUserInfoForm(
    var nickname: String? = null,
    var mySign: String? = null,
    var marriageStatus: String? = null,
    var liveStatus: String? = null,
    var houseStatus: String? = null,
    var carStatus: String? = null,
    var liveTogetherStatus: String? = null,
    var appointmentStatus: String? = null
) : SessionForm()
