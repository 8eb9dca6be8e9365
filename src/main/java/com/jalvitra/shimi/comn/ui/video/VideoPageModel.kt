/*
 * Wraps a video id in a SaveTeachVideoForm and sends it through UserService.saveTeachVideo,
 * launched in viewModelScope.
 */
package com.jalvitra.shimi.comn.ui.video

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.forms.SaveTeachVideoForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

/**
 * 视频页数据模型
 */
class VideoPageModel : BaseViewModel() {

    /**
     * Built on first access, so the service is created only once saveTeachVideo first runs.
     */
    private val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    fun saveTeachVideo(videoId: Long) {
        // viewModelScope cancels this request if the view model is cleared first.
        viewModelScope.launch {
            // Nothing is returned to the caller.
            requestForViewModel({
                (userService.saveTeachVideo(SaveTeachVideoForm(videoId))).unwrapRoot()
            })
        }
    }
}
