/*
 * Cancels the like on a group tag; the bean changes only after the server call returns, and then
 * the same bean goes to groupLikeResult and updateTag.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.UserTagBean
import com.jalvitra.shimi.comn.bean.forms.TagForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 取消分组标签点赞操作。
 *
 * 请求取消点赞后，将 [bean] 标记为未点赞，投递到 groupLikeResult，
 * 再交由 updateTag() 更新。
 */
class CancelGroupLikeAction(
    private val model: TagManagerViewModel,
    private val bean: UserTagBean,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // The server call comes before any change to bean, so bean.like is not touched until this
        // call returns.
        model.tagApi().cancelLike(TagForm(bean.tagId)).unwrapRoot()
        bean.like = false
        model.groupLikeResult.value = bean.toSuccessData()
        model.updateTag(bean)
    }

}
