/*
 * Queues gift animation parameters and hands them out one at a time through giftData, and reports
 * when each gift's image has loaded. prepareResource clears bitmapPreparedFlag and starts loading
 * the resolved webp URL. A successful load sets the flag and posts it to preparedFlag.
 * startConsumeGift takes the head of giftList only while giftData is empty, so giftData must be
 * cleared before the next gift is taken.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SpecialParams
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.IntentUtils

class PrivateAnimationViewModel : BaseViewModel() {

    val giftList: MutableList<SpecialParams> = ArrayList()

    /**
     * 资源准备标记
     */
    val preparedFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val giftData: MutableLiveData<SpecialParams> by lazy { MutableLiveData<SpecialParams>() }

    val animationEndFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val dismissState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 图片Bitmap准备的标记
     */
    var bitmapPreparedFlag = false

    var voiceStartTime = 0L

    /**
     * 资源均准备完毕
     */
    private fun judgePrepared() = bitmapPreparedFlag

    /**
     * 准备动画资源
     */
    private fun prepareAnimation(picUrl: String) {

        ImageLoader2.loadBitmap(
            picUrl,
            success = {
                this@PrivateAnimationViewModel.log("Message 图片下载成功")
                bitmapPreparedFlag = true
                preparedFlag.postValue(judgePrepared())
            }
        )
    }

    fun prepareVoice(url: String) {
    }

    fun startPlayer() {
        voiceStartTime = System.currentTimeMillis()
        log("Message 音效开始播放 voiceStartTime = $voiceStartTime")
    }

    fun stopPlayer() {

    }

    fun startConsumeGift(fragment: Fragment? = null) {
        log("Message state = ${fragment?.lifecycle?.currentState},atLeast = ${fragment?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED)}")
        // This returns only when a fragment is given and its state is below CREATED. With a null
        // fragment the check yields null, not false, so the gift is still taken.
        if (fragment?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == false) return

        if (giftData.value == null)
            if (IntentUtils.isValidIndex(0, giftList))
                this.giftData.value = giftList.removeAt(0)
    }

    fun prepareResource(specialParams: SpecialParams) {
        log("Message 开始准备资源")

        // Clearing first keeps a true value from the previous gift from reporting readiness before
        // this image loads.
        bitmapPreparedFlag = false
        prepareAnimation(UrlHelper.instance.resolveUrl(specialParams.webpUrl))
    }

    override fun onCleared() {
        super.onCleared()
    }
}
