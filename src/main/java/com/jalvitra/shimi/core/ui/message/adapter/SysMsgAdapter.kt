/*
 * Binds system messages to list rows, with paging through LoadMoreModule. The parsed bean is
 * stored as a tag on each row's root view, and that view is registered for child clicks, so a
 * click handler can read the bean back from the view. Rows show the title, the formatted send
 * time, the subtitle and the body. A check-out link appears only when the message has a touch
 * type.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SysMsgBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.core.R

class SysMsgAdapter : BaseQuickAdapter<ChatParseMessage, BaseViewHolder>(R.layout.item_sys_msg_list), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.llSysRootView)
    }

    override fun convert(holder: BaseViewHolder, info: ChatParseMessage) {
        val sentTime = info.sentTime
        val cellRootView: View = holder.getView(R.id.llSysRootView)
        // Messages whose content is not a SysMsgBean are not bound, so their row keeps whatever a
        // reused holder last showed.
        val bean = info.content as? SysMsgBean
        if (bean != null) {
            cellRootView.setTag(R.id.msg_bean_id, bean)
            holder.setText(R.id.tvTitle, bean.title ?: "")
            holder.setText(R.id.tvDate, TimeFormatter.formatTime(sentTime))
            holder.setText(R.id.tvSubTitle, bean.subTitle ?: "")
            holder.setText(R.id.tvBody, bean.body ?: "")

            val touchType = bean.touchType
            // The link and its divider line are always shown or hidden together.
            if (touchType != null && touchType.isNotEmpty()) {
                holder.setVisible(R.id.tvCheckOut, true).setVisible(R.id.vLine, true)
            } else {
                holder.setGone(R.id.tvCheckOut, true).setGone(R.id.vLine, true)
            }
        }
    }
}
