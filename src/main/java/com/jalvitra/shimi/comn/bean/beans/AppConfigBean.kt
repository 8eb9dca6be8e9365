/*
 * Serializable app config of three URL strings, each empty when none is sent.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AppConfigBean : Serializable {
    var vipDrawUrl: String = ""
    var videoRPNormalReceiveAudioUrl: String = ""
    var videoRPMultipleReceiveAudioUrl: String = ""
}
