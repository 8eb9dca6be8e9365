/*
 * Fetches the SVGA share poster for a key type and id, publishes it, and then derives the share
 * targets from it, so targets appear only after a successful poster load. On error only the poster
 * LiveData gets an error; shareTypes keeps its previous value, which is null before any success.
 * Both LiveData are exposed read-only through the getters.
 */
package com.jalvitra.shimi.core.ui.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.SharePosterCommonInfo
import com.jalvitra.shimi.comn.bean.beans.ShareType
import com.jalvitra.shimi.comn.bean.forms.SharePosterQueryForm2
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.ShareApi
import com.jalvitra.shimi.core.R
import kotlinx.coroutines.launch

/** The common (SVGA) share poster of a business type and id, and the ways to share it. */
class ShareCommonViewModel : BaseViewModel() {
    private val service: ShareApi by lazy { ApiClient.createService(ShareApi::class.java) }
    private val posterInfo by lazy { MutableLiveData<ReactiveData<SharePosterCommonInfo>>() }
    /**
     * A plain list rather than ReactiveData; null means no successful load has happened yet.
     */
    private val shareTypes by lazy { MutableLiveData<MutableList<ShareType>?>() }

    fun getPosterInfo(): LiveData<ReactiveData<SharePosterCommonInfo>> = posterInfo

    fun getShareTypes(): LiveData<MutableList<ShareType>?> = shareTypes

    /**
     * An empty reply becomes a default SharePosterCommonInfo, which still produces a target list.
     */
    fun loadShareInfo(shareKeyType: String, shareKeyId: String) {
        viewModelScope.launch {
            requestForViewModel(request = {
                val info = service.fetchSvgPoster(SharePosterQueryForm2(shareKeyType, shareKeyId)).unwrapRoot()
                    ?: SharePosterCommonInfo()
                posterInfo.value = info.toSuccessData()
                // the share password is offered only when the poster has one
                shareTypes.value = arrayListOf<ShareType>().apply {
                    add(shareType(R.mipmap.icon_share_wx, "微信好友", "WeChat"))
                    add(shareType(R.mipmap.icon_share_pyq, "朋友圈", "FriendCircle"))
                    // Copy-password reuses the chat icon. With an empty shareKeyCode the list has
                    // four entries; otherwise it has five, with the password third.
                    if (info.shareKeyCode.isNotEmpty()) add(shareType(R.mipmap.icon_share_wx, "复制口令", "CopyPassword"))
                    add(shareType(R.mipmap.icon_share_dynamic, "发动态", "Dynamic"))
                    add(shareType(R.mipmap.icon_share_save_image, "保存图片", "Photo"))
                }
            }, error = {
                logError("报错了：$it")
                posterInfo.value = it.toErrorData()
            })
        }
    }
}
