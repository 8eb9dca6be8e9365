/*
 * Deletes a post through the social API, then publishes a DynamicChangeResult for that post id and
 * shows a success toast.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult
import com.jalvitra.shimi.comn.bean.forms.PostForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

class DeletePostAction(
    private val model: BanNiViewModel,
    private val postId: Long
) {
    suspend operator fun invoke() {
        (model.socialApi.deletePost(PostForm(postId))).unwrapRoot()
        // An exception from the delete call or from unwrapRoot skips this update and the toast.
        model.dynamicChangeData.value = DynamicChangeResult(postId, true)
        ToastUtils.show("删除成功")
    }
}
