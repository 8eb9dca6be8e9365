/*
 * Binds praise notices to item_action_msg_list rows, the same layout that comment notices use,
 * with a fixed praise line in tvDesc instead of the comment text. Each row takes its
 * SingleActionInMessage from the message content and tags llActionRootView with it, and the
 * activity's child-click handler reads that tag to open the post.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleActionInMessage
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.core.R

/** Praise notices: who liked which of my posts. */
class PraiseListAdapter : BaseQuickAdapter<ChatParseMessage, BaseViewHolder>(R.layout.item_action_msg_list), LoadMoreModule {

    /**
     * Registers llActionRootView for child clicks, which the activity's listener needs in order to
     * receive row taps.
     */
    init {
        addChildClickViewIds(R.id.llActionRootView)
    }

    override fun convert(holder: BaseViewHolder, info: ChatParseMessage) {
        // Messages with any other content type are not bound.
        val bean = info.content as? SingleActionInMessage ?: return
        holder.getView<android.view.View>(R.id.llActionRootView).setTag(R.id.msg_bean_id, bean)
        ImageLoader2.loadScaled(holder.getView<SimpleDraweeView>(R.id.ivHead), bean.headPic + "!160", 56f, 56f)
        holder.setText(R.id.tvNickname, bean.nickname)
            .setText(R.id.tvDate, TimeFormatter.formatTime(info.sentTime))
            .setText(R.id.tvDesc, "赞了你的动态")
            .setText(R.id.tvPost, bean.postContent)
    }
}
