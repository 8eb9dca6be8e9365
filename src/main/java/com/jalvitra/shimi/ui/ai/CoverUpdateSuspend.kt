/*
 * Sends a robot's cover update through the view model's AiService, publishes the server's
 * HomePagePicBean, then publishes a rebuilt bean only when it ends up with a positive cover id.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.bean.forms.AIEditCoverForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

suspend fun coverUpdateSuspend(viewModel: AIViewModel, robotId : Long, coverId: Long?, coverPic: String?) {
    val result = viewModel.aiServiceOf()
        .updateCover(AIEditCoverForm(robotId, coverId, coverPic))
        .unwrapRoot<HomePagePicBean>()
    viewModel.picLiveData().value = result
    val updated = HomePagePicBean().apply {
        this.coverPic = coverPic ?: ""
        // Prefer the id returned by the server, fall back to the requested one
        this.coverId = if (result.coverId != 0L) result.coverId else coverId ?: 0L
    }
    // For example, a server id of 0 and a requested id of null give 0, so nothing is published.
    if (updated.coverId > 0L) {
        viewModel.updatedPicLiveData().value = updated
    }
}
