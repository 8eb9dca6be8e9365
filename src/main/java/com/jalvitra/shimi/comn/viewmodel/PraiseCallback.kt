/*
 * Praises one post through the view model's post service as a suspend block. It then publishes a
 * DynamicChangeResult with praise set to true for that post id.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult
import com.jalvitra.shimi.comn.bean.forms.PostForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class PraiseCallback(
    private val model: BanNiViewModel,
    private val postId: Long,
) : suspend () -> Unit {
    override suspend fun invoke() {
        model.postService.praisePost(PostForm(postId = postId)).unwrapRoot<VoidResult>()
        // Observers get this value only after praisePost and unwrapRoot have returned.
        model.dynamicChangeData.value = DynamicChangeResult(postId = postId, praise = true)
    }

}
