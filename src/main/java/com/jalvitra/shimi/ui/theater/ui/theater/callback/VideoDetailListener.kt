/*
 * Declares a listener for when a video list detail entry is selected or removed.
 */
package com.jalvitra.shimi.ui.theater.ui.theater.callback

import com.jalvitra.shimi.comn.bean.beans.VideoListDetailBean

interface VideoDetailListener {
    fun onSelect(bean: VideoListDetailBean)
    fun onRemove(bean: VideoListDetailBean)
}
