/*
 * One video list entry: its id and texts, favorite state with a Long count, and watch progress
 * measured across free and total episodes.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoListDetailBean : Serializable {
    var videoId: Long = 0
    var videoName: String = ""
    var videoDesc: String = ""
    var cover: String = ""
    var playUrl: String = ""
    var tag: String = ""
    var tagIcon: String = ""
    var favorite: Boolean = false
    var favoriteNum: Long = 0
    var watched: Boolean = false
    var lastWatchEpisode: Int = 0
    var freeEpisode: Int = 0
    var totalEpisode: Int = 0
}
