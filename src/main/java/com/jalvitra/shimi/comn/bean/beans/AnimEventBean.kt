package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// The only caller passes ("", svgaUrl, webpUrl) by position; the first name is a guess.
class AnimEventBean(
    var gifUrl: String = "",
    var svgaUrl: String = "",
    var webpUrl: String = "",
) : Serializable
