/*
 * Describes one audio item in a listening list: metadata, author, counters, playback position and
 * timed subtitles. Only audioId is a @JvmField with a hand-written getter; every other property
 * uses the accessors Kotlin generates.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ListenListDetailBean : Serializable {
    // Read both as audioId and as getAudioId().
    @JvmField
    var audioId: Int = 0
    var audioTitle: String = ""
    var audioDesc: String = ""
    var audioCoverUrl: String = ""
    var audioFileUrl: String = ""
    var audioStatusStr: String = ""
    var publishStatus: String = ""
    var tag: String = ""
    var createTime: String = ""
    var authorId: Long = 0
    var authorHeadpic: String = ""
    var authorNickname: String = ""
    var createByAI: Boolean = false
    var liked: Boolean = false
    var playCount: Long = 0
    var likeCount: Long = 0
    var lastPlayDuration: Long = 0
    var remainingDuration: Long = 0
    var playEnd: Boolean = false
    /**
     * Each ListenSubtitle entry carries its own play and end bounds with its text.
     */
    var subtitle: List<ListenSubtitle> = ArrayList()

    fun getAudioId(): Int = audioId
}
