package com.jalvitra.shimi.comn.interfaces

import android.view.View
import com.jalvitra.shimi.comn.bean.beans.DynamicComment

/**
 * Callbacks for reply, long press, delete and praise on one dynamic comment.
 */
interface OnDynamicCommentListener {

    // 点击评论
    fun onCommentReply(comment: DynamicComment)

    // 长按评论
    fun onCommentLongPress(view: View, comment: DynamicComment)

    // 删除评论
    fun onCommentDelete(comment: DynamicComment)

    // 点赞评论
    fun onCommentPraise(comment: DynamicComment)
}
