/*
 * Cancels a tag like, marks the original bean unliked and posts it to cancelLikeResult, then
 * passes updateTag a new level-1 bean built from the parent data in the server response.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.ManagerParentTagBean
import com.jalvitra.shimi.comn.bean.beans.UserTagBean
import com.jalvitra.shimi.comn.bean.forms.TagForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 取消标签点赞操作。
 *
 * 请求取消点赞后，将 [bean] 标记为未点赞并投递到 cancelLikeResult；
 * 再从返回的 ManagerParentTagBean 中取 parentTagId 与 parentTagName 构建
 * UserTagBean，交由 updateTag() 更新。
 */
class CancelLikeAction(
    private val model: TagManagerViewModel,
    private val bean: UserTagBean,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // The response is unwrapped into a ManagerParentTagBean, which is the only source of the
        // parent fields used below.
        val parentBean: ManagerParentTagBean =
        (model.tagApi().cancelLike(TagForm(bean.tagId))).unwrapRoot()
        bean.like = false
        model.cancelLikeResult.value = bean.toSuccessData()
        // Only level, parentTagId and parentTagName are set here; every other constructor
        // parameter takes its default.
        val resolvedBean =
        UserTagBean(level = 1,
        parentTagId = parentBean.parentTagId,
        parentTagName = parentBean.parentTagName)
        model.updateTag(resolvedBean)
    }

}
