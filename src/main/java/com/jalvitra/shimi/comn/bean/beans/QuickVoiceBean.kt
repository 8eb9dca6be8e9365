/*
 * Describes one quick voice by its URL, length, remark, status texts and remaining-use fields,
 * plus client playback state. All thirteen properties are constructor parameters with defaults, so
 * a call with no arguments works.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class QuickVoiceBean(
    var voiceId: Long = 0,
    var voiceUrl: String = "",
    var voiceLength: Long = 0,
    var remark: String = "",
    var status: String = "",
    var statusText: String = "",
    var refuseReason: String = "",
    var remainTimes: Int = 0,
    var remainType: String = "",
    var remainTypeValue: String = "",
    // Client-side playback and selection state.
    var play: Boolean = false,
    var select: Boolean = false,
    var currentPlayProcess: Long = 0
) : Serializable
