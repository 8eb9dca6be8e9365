/*
 * Renders friend-message rows from ChatParseMessage items whose content is a FriendBean, and adds
 * load-more paging through LoadMoreModule. The row root and the message view are registered for
 * child clicks, and each carries the bean under tag msg_bean_id so click handlers can read it from
 * the clicked view. Avatar, nickname and date are set first, then FriendMessageBinder fills the
 * description text.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.FriendBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.utils.FriendMessageBinder
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.core.R

class FriendsAdapter : BaseQuickAdapter<ChatParseMessage, BaseViewHolder>(R.layout.item_friends_msg_list)
    ,LoadMoreModule {

    init {
        addChildClickViewIds(R.id.clFriendsRootView)
        addChildClickViewIds(R.id.tvMessage)
    }

    override fun convert(holder: BaseViewHolder, info: ChatParseMessage) {
        val con = info.sentTime
        val itemContainer = holder.getView<View>(R.id.clFriendsRootView)
        val msgView = holder.getView<View>(R.id.tvMessage)
        // Content of any other type becomes null, which leaves the nickname empty and skips the
        // description binding below.
        val msgBean = info.content as? FriendBean
        // The tags are written even when the bean is null, so a recycled view never keeps the
        // previous row's bean.
        itemContainer.setTag(R.id.msg_bean_id, msgBean)
        msgView.setTag(R.id.msg_bean_id, msgBean)
        val itemIcon = holder.getView<SimpleDraweeView>(R.id.ivHead)
        val iconUrl = msgBean?.friendHeadPic ?: ""
        // The avatar URL gets the fixed suffix "!160" and is loaded scaled to 56 by 56.
        ImageLoader2.loadScaled(itemIcon, iconUrl + "!160", 56f, 56f)
        holder.setText(R.id.tvNickname, msgBean?.friendNickname ?: "")
            .setText(R.id.tvDate,TimeFormatter.formatTime(con))

        val txtView = holder.getView<DraweeSpanTextView>(R.id.tvDesc)
        // With no bean, convert returns here and leaves tvDesc as it was.
        msgBean ?: return
        FriendMessageBinder.bindContent(txtView, msgBean)
    }
}
