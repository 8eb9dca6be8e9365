/*
 * Deletes one authorized tag picture through the view model's tag API, then reports the deleted id
 * to observers through the view model's result LiveData.
 */
package com.jalvitra.shimi.core.ui.tag_manager

import com.jalvitra.shimi.comn.bean.forms.LogForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

class DeleteTagPicAction(
    private val viewModel: AuthTagPicViewModel,
    private val picId: Int,
) {

    suspend operator fun invoke() {
        val resp = viewModel.tagApi.deleteAuthPic(LogForm(picId))
        // Success is posted only if this call returns without throwing.
        resp.unwrapRoot()
        viewModel.resultLiveData.value = picId.toSuccessData()
    }
}
