/*
 * Publishes any thrown error as error data on the view model's result LiveData, replacing its
 * previous value.
 */
package com.jalvitra.shimi.core.ui.tag_manager

import com.jalvitra.shimi.comn.ext.toErrorData

class DeleteTagPicErrorHandler(
    private val viewModel: AuthTagPicViewModel
) {

    suspend operator fun invoke(error: Throwable) {
        viewModel.resultLiveData.value = error.toErrorData()
    }
}
