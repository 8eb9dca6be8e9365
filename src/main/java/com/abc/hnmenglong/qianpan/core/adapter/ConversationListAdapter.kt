package com.abc.hnmenglong.qianpan.core.adapter

import com.facebook.drawee.span.DraweeSpanStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.bean.beans.BaseTextBean
import com.jalvitra.shimi.comn.constant.ConversionContentType
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.comn.utils.SharedPrefs

/**
 * Row adapter for the conversation list; LoadMoreModule lets the list page in more conversations
 * at the bottom.
 */
class ConversationListAdapter :
    BaseQuickAdapter<LocalConversation, BaseViewHolder>(R.layout.recycler_item_conversion_za),
    LoadMoreModule {
    /**
     * Target ids whose unread badge stays visible but is set disabled instead of hidden.
     */
    var blockList: MutableList<String> = mutableListOf()

    init {
        // Avatar taps arrive through the item-child click listener, not the row click.
        addChildClickViewIds(R.id.sdv_header)
    }

    /**
     * Returns true when a saved draft replaced tv_content, so the caller must not overwrite it. An
     * empty draft hides tv_draft, which a recycled row may still show.
     */
    private fun   showDraftView(holder: BaseViewHolder, targetId: String?): Boolean {
        val draftKey = ChatUtils.buildConversationKey(targetId ?: "", true);
        val drafContent = SharedPrefs.loadString(draftKey, "");
        val drafTextView = holder.getView<View>(R.id.tv_draft);
        if (drafContent.isEmpty()) {
            drafTextView.setGone()
            return false;
        }
        drafTextView.setVisible()
        val content = EmotionParser.parse(context, drafContent)
        holder.setText(R.id.tv_content, content)
        return true;
    }

    override fun convert(holder: BaseViewHolder, item: LocalConversation) {
        val targetId = item.targetId
        val sdvHeader = holder.getView<PhotoHeadView>(R.id.sdv_header)
        val ivSVG = holder.getView<ImageView>(R.id.iv_pic)
        val tvDraft = holder.getView<View>(R.id.tv_draft)
        if (item.showUserInfo != null) {
            // The "!160" suffix is appended even when headPic is null, giving just "!160".
            sdvHeader.loadHead(
                "${item.showUserInfo?.headPic ?: ""}!160",
                item.showUserInfo?.headFrame,
                64,
                75,
                18
            )
            holder.setText(R.id.tv_nickname, item.showUserInfo?.nickname ?: "")
                .setTextColor(
                    R.id.tv_nickname,
                    ChatUtils.parseColorOrRes(
                        item.showUserInfo?.nickColor ?: "",
                        R.color.black_333
                    )
                )
            // A "Manager" user gets the official badge in place of the intimacy level icon.
            val isOfficial = item.showUserInfo?.userType == "Manager"
            if (isOfficial) {
                ivSVG.setVisible()
                ivSVG.setImageResource(R.mipmap.icon_official)
            } else {
                val levelIcon = IntimateLevelHelper.getLevelIcon(item.showUserInfo?.intimateLevel ?: 0)
                // A level icon id of 0 or less means no icon for that level, so the image is
                // hidden.
                if (levelIcon > 0) {
                    ivSVG.setVisible()
                    ivSVG.setImageResource(levelIcon)
                } else ivSVG.setGone()
            }
        } else {
            // Rows without user info are reset to the default colour because the holder may carry
            // another user's nick colour.
            holder.setTextColor(R.id.tv_nickname, ChatUtils.getColorRes(R.color.black_333))
            if (targetId == "systemNoticeSender") {
                sdvHeader.loadHeadRes(R.mipmap.icon_message_system, null, 64, 75)
                holder.setText(R.id.tv_nickname, "系统通知")
                ivSVG.setGone()
            } else {
                ivSVG.setGone()
            }
            if (targetId == "friendNoticeSender") {
                sdvHeader.loadHeadRes(R.mipmap.icon_message_friend, null, 64, 75)
                holder.setText(R.id.tv_nickname, "鹊友通知")
            }
            if (targetId == "commentNoticeSender") {
                sdvHeader.loadHeadRes(R.mipmap.icon_message_comment, null, 64, 75)
                holder.setText(R.id.tv_nickname, "评论")
            }
            if (targetId == "praiseNoticeSender") {
                sdvHeader.loadHeadRes(R.mipmap.icon_message_praise, null, 64, 75)
                holder.setText(R.id.tv_nickname, "点赞")
            }
        }

        val tvContent = holder.getView<DraweeSpanTextView>(R.id.tv_content)
        when (item.contentType) {
            ConversionContentType.NormalText -> {
                val content = item.content as? String
                // A draft takes precedence over the last message. The draft check runs only when
                // content has the type expected for this content type.
                if (content != null && !showDraftView(holder, targetId)) {
                    val content = EmotionParser.parse(context, content)
                    tvContent.text = content
                }
            }

            ConversionContentType.RichText -> {
                val bio = item.content as? DraweeSpanStringBuilder
                if (bio != null && !showDraftView(holder, targetId)) {
                    tvContent.setSpanText(bio)
                }
            }

            else -> {
            }
        }

        // Badge and time are only shown for rows that have a target id.
        if (targetId?.isNotEmpty() == true) {
            val tvUnreadCount = holder.getView<TextView>(R.id.tv_unread_count)
            tvUnreadCount.text = UrlHelper.formatUnreadCount(item.conversation.unreadMessageCount)
            if (item.conversation.unreadMessageCount > 0) {

                tvUnreadCount.setVisible()
                // Blocked targets keep their count visible; the disabled state lets the badge
                // style differ.
                tvUnreadCount.isEnabled = !blockList.contains(targetId)
            } else {
                tvUnreadCount.setGone()
            }
            // A recentTime of 0 means no known time, so the label is blank rather than a formatted
            // epoch.
            if (item.recentTime == 0L) {
                holder.setText(R.id.tv_time, "")
            } else {
                holder.setText(R.id.tv_time, TimeFormatter.formatTime(item.recentTime))
            }
        } else {
            // a recycled view keeps the badge and time of the row it showed last
            holder.setGone(R.id.tv_unread_count, true).setText(R.id.tv_time, "")
        }
        // tv_chat is always hidden and iv_sys_chat only shows for system chats. iv_ai shows when
        // the target id passes isUserIdString.
        holder.setVisible(R.id.tv_time, true)
            .setGone(R.id.tv_chat, true)
            .setGone(R.id.iv_sys_chat, !item.systemChat)
            .getView<View>(R.id.iv_ai).visibility = if (ChatUtils.isUserIdString(targetId)) View.VISIBLE else View.GONE
    }

    /**
     * Styling is applied once per created holder instead of on every bind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val tvNickname = holder.getView<TextView>(R.id.tv_nickname)
        val tvUnreadCount = holder.getView<TextView>(R.id.tv_unread_count)
        tvNickname.strokeWidthRatio()
        tvUnreadCount.tfMiSansBold()
        return holder
    }
}
