/*
 * Fetches the extended video info, which takes no arguments, and publishes the unwrapped bean on
 * videoInfoExLiveData.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.beans.VideoInfoExBean
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayletPlayViewModel.userVideoInfoExtCoroutine() {
    val root = service.userVideoInfoEx()
    val bean = root.unwrapRoot<VideoInfoExBean>()
    videoInfoExLiveData.value = bean
}
