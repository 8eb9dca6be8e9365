/*
 * One video's id, name, cover, media fields and episode progress, with a type list that starts
 * empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoDetailBean : Serializable {
    var videoId: Long = 0
    var videoName: String = ""
    var cover: String = ""
    var mediaId: String = ""
    var materialType: String = ""
    var lastWatchEpisode: Int = 0
    var totalEpisode: Int = 0
    var videoTypeList: List<HomePlayLikeBean> = ArrayList()
}
