/*
 * Sends a video id and episode to the service's reportVideoPayPop call and neither reads nor
 * unwraps the response.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.forms.UnlockReportForm

internal suspend fun PlayletPlayViewModel.reportUnlockInfoCoroutine(videoId: String, episode: Int) {
    service.reportVideoPayPop(UnlockReportForm(videoId, episode))
}
