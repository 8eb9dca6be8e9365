/*
 * Manages a video-chat authorization application. It loads the current application info,
 * optionally uploads a new picture and then a new video through OssUploader, and submits the
 * resulting URLs. publishVideo starts the chain, and the upload callbacks store remote paths in
 * private fields and call apply. apply prefers those fields over the values in info, and returns
 * without submitting unless requestInfo has already filled info. Outcomes reach observers through
 * info and applyResult.
 */
package com.jalvitra.shimi.core.ui.publish

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.VideoApplyInfo
import com.jalvitra.shimi.comn.bean.forms.ApplyAuthForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.manager.upload.OssUploader.UploadProgress
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class PublishVideoViewModel: BaseViewModel() {

    val service by lazy {
        ApiClient.createService(UserService::class.java)
    }

    val info by lazy { MutableLiveData<VideoApplyInfo>() }

    val applyResult by lazy { MutableLiveData<ReactiveData<Boolean>>() }

    /**
     * These hold remote paths from successful uploads, and empty means not uploaded yet, so apply
     * falls back to the matching field of info. Nothing here resets them, so a later apply reuses
     * earlier uploads.
     */
    private var remotePic: String = ""
    private var remoteVideoCover: String = ""
    private var remoteVideoUrl: String = ""


    private fun uploadVideo(path: String) {
        OssUploader.uploadVideo(
            path,
            "user/video",
            "user/video",
            object : OssUploader.UploadListener {
                override fun onResult(type: Int, videoPath: String, imgPath: String, w: Int, h: Int) {
                    // Type 1 is treated as success, and the cover and video URL are stored before
                    // apply so the form picks them up.
                    if (type == 1) {
                        remoteVideoCover = imgPath
                        remoteVideoUrl = videoPath
                        apply()
                    } else {
                        ToastUtils.show("上传失败，请稍后重试")
                    }
                }

                override fun onProgress(current: Long, total: Long) {
                    UploadProgress.report()
                }
            }
        )
    }

    private fun uploadPic(path: String, callback: OssUploader.UploadCallback) {
        OssUploader.upload(path, "user/voice", callback)
    }

    fun apply() {
        // Without loaded info nothing is submitted, even after a successful upload.
        val curResp = info.value ?: return

        // For example, remotePic "a.jpg" with an empty remoteVideoUrl submits "a.jpg" together
        // with the video URL already held in info.
        val pic = if (remotePic.isNotEmpty()) remotePic else curResp.pic
        val cover = if (remoteVideoCover.isNotEmpty()) remoteVideoCover else curResp.videoCover
        val url = if (remoteVideoUrl.isNotEmpty()) remoteVideoUrl else curResp.videoUrl
        val form = ApplyAuthForm("VideoChat", pic, cover, url)

        viewModelScope.launch {
            requestForViewModel({
                service.applyAuth(form).unwrapRoot()
                // requestInfo launches its own coroutine, so applyResult can be set before info is
                // refreshed.
                requestInfo()
                applyResult.value = true.toSuccessData()
            }, { error ->
                applyResult.value = error.toErrorData()
            })
        }
    }

    fun publishVideo(video: String?, picture: String?) {

        // Connectivity is checked only here, so direct calls to apply or requestInfo skip it.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(CommonInit.instance.application.resources.getString(R.string.upload_no_network))
            return
        }

        // 1. 把上传图片
        if (picture != null) {
            // The picture upload runs first, and the video upload starts only after it succeeds,
            // so a failed picture upload stops the whole chain.
            uploadPic(picture, object: OssUploader.UploadCallback {
                override fun onResult(type: Int, path: String?) {
                    if (type == 1 && path != null) {

                        log("图片上传oss成功结果的：$path")
                        remotePic = path

                        if (video != null) {
                            uploadVideo(video)
                        } else {
                            apply()
                        }
                    } else {
                        ToastUtils.show("上传失败，请稍后重试")
                    }
                }

                override fun onProgress(current: Long, total: Long) {
                    log("上传进度：${current}/${total}")
                }

            })
        } else if (video != null) {
            // With no picture, only the video is uploaded and apply keeps the picture from info.
            uploadVideo(video)
        } else {
            // 如果都没 后续不用做操作了
            log("如果都没 后续不用做操作了")
        }


    }

    fun requestInfo() {
        viewModelScope.launch {
            requestForViewModel({
                info.value = service.authVideoInfo().unwrapRoot()
            }, { e ->

                if (e !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }

            })
        }
    }


}
