/*
 * A view model for a share screen that fetches a QR code image from the share service and builds a
 * fixed list of share targets. Both results reach observers through LiveData holding ReactiveData
 * success or error wrappers. queryQrCode runs asynchronously in viewModelScope through
 * requestForViewModel, while queryShareType sets its value at once. The type and programInfo
 * fields are plain mutable state that the shown methods never read.
 */
package com.jalvitra.shimi.core.ui.share

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MicAnchor
import com.jalvitra.shimi.comn.bean.beans.ShareType
import com.jalvitra.shimi.comn.bean.forms.SourceTypeForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.ShareApi
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.image.BitmapUtils
import com.jalvitra.shimi.core.R
import kotlinx.coroutines.launch

class ShareFateResultViewModel : BaseViewModel() {

    /**
     * Created lazily, so the service is only built on the first queryQrCode call.
     */
    private val service: ShareApi by lazy { ApiClient.createService(ShareApi::class.java) }
    private val socialService: SocialApi by lazy { ApiClient.createService(SocialApi::class.java) }
    /**
     * Lazy and empty at first, so observers get nothing until queryQrCode delivers a result.
     */
    val qrData: MutableLiveData<ReactiveData<Bitmap>> by lazy {
        MutableLiveData<ReactiveData<Bitmap>>()
    }
    val shares: MutableLiveData<ReactiveData<List<ShareType>>> by lazy {
        MutableLiveData<ReactiveData<List<ShareType>>>()
    }
    /**
     * Defaults to an empty string until a caller assigns it.
     */
    var type: String = ""
    var programInfo: MicAnchor? = null

    fun queryQrCode() {
        viewModelScope.launch {
            // The request lambda posts a success only on the happy path, and the error lambda logs
            // the failure and posts it as error data.
            requestForViewModel(request = {
                val form = SourceTypeForm("Marriage")
                val data = service.fetchQrInfo(form).unwrapRoot() ?: return@requestForViewModel
                // The QR code arrives as a data URI; strip the prefix before decoding
                BitmapUtils.decodeBase64Bitmap(
                    data.qrCodeBase64.replace("data:image/png;base64,", "")
                )?.let {
                    // Reached only when decoding yields a bitmap, so a failed decode also leaves
                    // qrData untouched.
                    qrData.value = it.toSuccessData()
                }
            }, error = {
                logError("报错了：$it")
                qrData.value = it.toErrorData()
            }
            )
        }
    }


    fun queryShareType() {
        // A new list is built on every call and replaces the previous value, and the add order
        // below is the order observers receive.
        shares.value = arrayListOf<ShareType>().apply {
            ShareType().apply {
                res = R.mipmap.icon_share_wx
                title = "微信好友"
                type = "WeChat"
            }.also {
                add(it)
            }
            ShareType().apply {
                res = R.mipmap.icon_share_pyq
                title = "朋友圈"
                type = "FriendCircle"
            }.also {
                add(it)
            }
            ShareType().apply {
                res = R.mipmap.icon_share_dynamic
                title = "发动态"
                type = "Dynamic"
            }.also {
                add(it)
            }
            ShareType().apply {
                res = R.mipmap.icon_share_save_image
                title = "保存图片"
                type = "Photo"
            }.also {
                add(it)
            }
        }.toSuccessData()
    }
}
