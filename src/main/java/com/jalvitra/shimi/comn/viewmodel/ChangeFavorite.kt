/*
 * Sends a favorite change for a video with the given type and posts the result, tagged with the
 * requested video id, to the model's favorite LiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.ChangeFavoriteForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

/**
 * 收藏或取消收藏短剧
 */
class ChangeFavorite(
    private val model: BanNiViewModel,
    private val videoId: Long,
    private val favoriteType: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val favoriteResult =
            model.appConfigApi.changeFavorite(ChangeFavoriteForm(videoId, favoriteType))
                .unwrapRoot()
        // A toast appears only when the server reports the video is no longer favorited.
        if (!favoriteResult.favorite) {
            ToastUtils.show("已不再追该剧")
        }
        // Copies the requested id onto the result before it is wrapped and published.
        favoriteResult.videoId = videoId
        model.favoriteResultLiveData.value = favoriteResult.toSuccessData()
    }
}
