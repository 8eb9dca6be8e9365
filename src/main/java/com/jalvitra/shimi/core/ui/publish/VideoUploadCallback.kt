/*
 * Upload listener for a publish form's video. When size is 1, it copies the video path, cover path
 * and dimensions into the form and sends the form to the view model. Any other size calls
 * publishFail instead.
 */
package com.jalvitra.shimi.core.ui.publish

import com.jalvitra.shimi.comn.bean.forms.PublishStateForm
import com.jalvitra.shimi.comn.manager.upload.OssUploader

/**
 * 视频上传回调
 */
class VideoUploadCallback(
    private val form: PublishStateForm,
    private val activity: PublishStateActivity
) : OssUploader.UploadListener {
    
    override fun onResult(
        size: Int,
        videoPath: String,
        imgPath: String,
        width: Int,
        height: Int
    ) {
        if (size == 1) {
            form.videoUrl = videoPath
            form.videoCover = imgPath
            // Stored as a comma-joined string, for example 720 and 1280 become "720,1280".
            form.picSize = "$width,$height"
            activity.viewModel.publishState(form)
        } else {
            activity.publishFail()
        }
    }
    
    override fun onProgress(tasks: Long, success: Long) {
        // 视频上传进度更新，不需要特殊处理
    }
}
