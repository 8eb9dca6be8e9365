/*
 * Fetches the bean-check data from the social service and publishes the unwrapped result through
 * the model's checkBeansData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CheckBeansData
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 检查豆子
 */
internal class AnonymousVoiceCheckBeansAction(private val model: AnonymousVoiceViewModel) {

    suspend operator fun invoke() {
        val result = AnonymousVoiceViewModel.socialServiceOf(model).fetchCheckBeans().unwrapRoot<CheckBeansData>()
        // LiveData's value setter must run on the main thread.
        model.checkBeansData.value = result
    }
}
