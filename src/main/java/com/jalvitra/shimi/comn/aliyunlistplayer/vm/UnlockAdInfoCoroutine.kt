/*
 * Asks the service to unlock an episode of a video, then publishes the unwrapped result on
 * videoUnlockLiveData.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.beans.VideoUnlockBean
import com.jalvitra.shimi.comn.bean.forms.VideoUnlockForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayletPlayViewModel.unlockAdInfoCoroutine(videoId: Int) {
    val root = service.unlockEpisode(VideoUnlockForm(videoId))
    // Codes 1001 and 1011 are handed to unwrapRoot together with the response.
    val bean = root.unwrapRoot<VideoUnlockBean>(intArrayOf(1001, 1011))
    // The id is set on the bean before publishing, so observers can tell which video the result
    // belongs to.
    bean.videoId = videoId
    videoUnlockLiveData.value = bean
}
