/*
 * Asks the service to unlock one episode, with false as the form's second argument, and sets the
 * unwrapped result on videoUnlockLiveData.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.forms.VideoUnlockForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayletPlayViewModel.autoPayGoldCoroutine(episodeId: Int) {
    val root = service.unlockEpisode(VideoUnlockForm(episodeId, false))
    videoUnlockLiveData.value = root.unwrapRoot()
}
