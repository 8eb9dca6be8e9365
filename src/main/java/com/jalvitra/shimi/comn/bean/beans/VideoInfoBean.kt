/*
 * Per-video playback switches held as booleans and episode counts held as Ints, each zero or false
 * until assigned.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoInfoBean : Serializable {
    var isVip: Boolean = false
    var autoSwitch: Boolean = false
    var switchPreload: Boolean = false
    var lastWatchEpisode: Int = 0
    var totalEpisode: Int = 0
    var unlockEpisode: Int = 0
    var vipEpisode: Int = 0
    var motivationEpisode: Int = 0
    var adUnlockTotal: Int = 0
}
