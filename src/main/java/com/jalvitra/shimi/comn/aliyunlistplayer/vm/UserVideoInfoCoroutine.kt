/*
 * Fetches the user's info for a video, tags it with the autoSwitch flag and publishes it on
 * videoInfoLiveData.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.beans.VideoInfoBean
import com.jalvitra.shimi.comn.bean.forms.VideoInfoForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayletPlayViewModel.userVideoInfoCoroutine(videoId: String, type: String, autoSwitch: Boolean) {
    // The form takes type before videoId.
    val root = service.getUserVideoInfo(VideoInfoForm(type, videoId))
    val bean = root.unwrapRoot<VideoInfoBean>()
    bean.autoSwitch = autoSwitch
    videoInfoLiveData.value = bean
}
