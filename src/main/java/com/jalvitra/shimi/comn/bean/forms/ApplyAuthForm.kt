/*
 * An application type with pic, videoCover and videoUrl strings, matching the fields of
 * VideoApplyInfo.
 */
package com.jalvitra.shimi.comn.bean.forms

class ApplyAuthForm(
    var applyType: String = "",
    var pic: String = "",
    var videoCover: String = "",
    var videoUrl: String = ""
) : SessionForm()
