package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class WatchFilmBean : Serializable {
    var videoId: Long = 0
    var videoName: String = ""
    var cover: String = ""
    var favorite: Boolean = false
    var lastWatchEpisode: Int = 0
    var totalEpisode: Int = 0
    var freeEpisode: Int = 0
    // Element type assumed: FilmTagAdapter, which shows them, is not in the tree.
    var tagIcons: MutableList<String> = ArrayList()
}
