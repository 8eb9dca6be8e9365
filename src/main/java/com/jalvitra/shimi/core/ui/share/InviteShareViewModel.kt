/*
 * Loads the share posters for a module and key, attaches one decoded QR bitmap to every poster,
 * and publishes the result or the error as ReactiveData. The share targets are a fixed local list.
 * Both requests run in sequence inside one requestForViewModel block, so if either fails the error
 * branch posts an error instead. shareType, at the bottom, also builds the rows of
 * ShareCommonViewModel.
 */
package com.jalvitra.shimi.core.ui.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.SharePosterInfo
import com.jalvitra.shimi.comn.bean.beans.ShareType
import com.jalvitra.shimi.comn.bean.forms.SharePosterQueryForm
import com.jalvitra.shimi.comn.bean.forms.SourceTypeForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.ShareApi
import com.jalvitra.shimi.comn.utils.image.BitmapUtils
import com.jalvitra.shimi.core.R
import kotlinx.coroutines.launch

/** The posters of an invite / activity / cash-challenge share, with the QR code drawn on invite posters. */
class InviteShareViewModel : BaseViewModel() {
    private val service: ShareApi by lazy { ApiClient.createService(ShareApi::class.java) }
    private val posterInfo by lazy { MutableLiveData<ReactiveData<SharePosterInfo>>() }
    private val shareTypes by lazy { MutableLiveData<ReactiveData<List<ShareType>>>() }

    fun posterInfoData(): LiveData<ReactiveData<SharePosterInfo>> = posterInfo

    fun shareTypesData(): LiveData<ReactiveData<List<ShareType>>> = shareTypes

    /**
     * An empty poster reply becomes a default SharePosterInfo. A missing QR reply leaves qrBitmap
     * null on every poster. The data-URI prefix is stripped before base64 decoding, and the same
     * bitmap object is set on all posters.
     */
    fun loadPosterInfo(applyModule: String, shareKeyId: String) {
        viewModelScope.launch {
            requestForViewModel(request = {
                val info = service.fetchSharePoster(SharePosterQueryForm(applyModule, shareKeyId)).unwrapRoot() ?: SharePosterInfo()
                val qr = service.fetchQrInfo(SourceTypeForm(applyModule)).unwrapRoot()
                val bitmap = qr?.let { BitmapUtils.decodeBase64Bitmap(it.qrCodeBase64.replace("data:image/png;base64,", "")) }
                info.posterList?.forEach { it.qrBitmap = bitmap }
                posterInfo.value = info.toSuccessData()
            }, error = {
                logError("报错了：$it")
                posterInfo.value = it.toErrorData()
            })
        }
    }

    /**
     * Makes no request and ignores applyModule. It posts the same three targets as a success at
     * once: chat friend, moments, and save image.
     */
    fun loadShareTypes(applyModule: String) {
        shareTypes.value = arrayListOf(
            shareType(R.mipmap.icon_share_wx, "微信好友", "WeChat"),
            shareType(R.mipmap.icon_share_pyq, "朋友圈", "FriendCircle"),
            shareType(R.mipmap.icon_share_save_image, "保存图片", "Photo"),
        ).toSuccessData<List<ShareType>>()
    }
}

/**
 * Builds a share row from an icon resource, a label and a type key.
 */
internal fun shareType(res: Int, title: String, type: String) = ShareType().apply {
    this.res = res
    this.title = title
    this.type = type
}
