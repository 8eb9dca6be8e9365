/*
 * Cancels a like on a post through the post service and, once the response unwraps without
 * throwing, publishes a change marking that post as not liked.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult
import com.jalvitra.shimi.comn.bean.forms.PostForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

class CancelPraise(private val model: BanNiViewModel,
                   private val postId: Long) : suspend () -> Unit{
    override suspend fun invoke() {
        model.postService.cancelPostPraise(PostForm(postId)).unwrapRoot()
        model.dynamicChangeData.value = DynamicChangeResult(postId, praise = false)
    }
}
