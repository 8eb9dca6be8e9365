/*
 * Callbacks for ad, unlock, reward, toast, back, dismiss and cancel events; ProgramUnlockFragment
 * uses only onBackClick.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.listener

import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean

interface AwardDialogClickListener {
    fun onShowAd(videoId: String)
    fun onAdUnlock(video: UnlockAdBean)
    fun onShowToast(text: String)
    fun onBackClick()
    fun onAdReward(bean: UnlockAdBean)
    fun onDialogDismiss()
    fun onUnlockSuccess(videoId: String)
    fun onCancel(videoId: String)
}
