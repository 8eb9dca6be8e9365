/*
 * On click, fetches the AI-call view model from ViewModelManager and starts a call with a fixed
 * numeric argument.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.manager.ViewModelManager

class AiCallClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        val modelViewModel = ViewModelManager.getAICallViewModel()
        modelViewModel.startAiCall(1000000000)
    }
}
