/*
 * Carries a required video ID and an optional entry type string.
 */
package com.jalvitra.shimi.comn.bean.forms

class ChangeFavoriteForm(
    //视频ID
    var videoId: Long,
    //收藏类型 Recom/Video/Theater/Favorite/WatchList
    var entryType: String? = null
) {
    /**
     * Expected entryType values; the field itself accepts any string or null.
     */
    companion object {
        const val Recom = "Recom"
        const val Video = "Video"
        const val Theater = "Theater"
        const val Favorite = "Favorite"
        const val WatchList = "WatchList"
    }
}
