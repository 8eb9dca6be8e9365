/*
 * Loads the anonymous home data, publishes it to basicData and stores its waitingSeconds as
 * mMatchStartTime.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.AnonymousBasicInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 获取基础数据
 */
internal class AnonymousVoiceGetBasicDataAction(private val model: AnonymousVoiceViewModel) {

    suspend operator fun invoke() {
        val result = AnonymousVoiceViewModel.socialServiceOf(model).fetchAnonymousHome().unwrapRoot<AnonymousBasicInfo>()
        model.basicData.value = result
        //是否有计时
        model.mMatchStartTime = result.waitingSeconds
        // A positive count such as 30 switches the model to MATCH, while 0 leaves the current
        // state unchanged.
        if (result.waitingSeconds > 0L) {
            model.changeCurrentState("MATCH")
        }
    }
}
