/*
 * Binds top-level comments on a dynamic detail page, each row showing avatar, badges, counts and
 * content, plus an optional nested list of replies built from the item's secondComments with a
 * fresh DynamicDetailCommentSecondAdapter. Clicks inside that nested list come back through the
 * handle methods, which stamp the reply with its parent's commentId as firstCommentId before
 * anything reaches commentListener, so the listener can tell which top-level comment a reply
 * belongs to. Child clicks on the top-level row's own views are only registered here and are
 * handled by whatever child click listener is set on this adapter.
 */
package com.jalvitra.shimi.core.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.OnDynamicCommentListener
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity

class DynamicDetailCommentFirstAdapter :
    BaseQuickAdapter<DynamicComment, BaseViewHolder>(R.layout.recycler_item_dynamic_detail_comment_first),
    LoadMoreModule {
    /**
     * Registering these ids makes BaseQuickAdapter report taps on them to the item child click
     * listener rather than as a plain row click.
     */
    init {
        addChildClickViewIds(
            R.id.ll_comment_more,
            R.id.tv_share_num,
            R.id.iv_praise,
            R.id.tv_praise,
            R.id.sdv_header
        )
    }
    /**
     * Receives reply, long-press and praise events from the nested reply lists; while it is null
     * those events are dropped.
     */
    var commentListener: OnDynamicCommentListener? = null

    override fun convert(holder: BaseViewHolder, item: DynamicComment) {
        val sdvHeader = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        val sdvMark = holder.getView<SimpleDraweeView>(R.id.iv_mark)
        val imgLabel = holder.getView<View>(R.id.iv_owner)
        sdvHeader.loadScaledImage(item.headPic, 36f, 36f)
        // The verification mark is shown and loaded only for real-person avatars, and is hidden
        // otherwise so a recycled row does not keep a previous item's mark.
        if (item.headRealPeople) {
            sdvMark.visible()
            sdvMark.loadScaledImage(item.authMark, 14f, 14f)
        } else {
            sdvMark.gone()
        }
        // originalPoster is compared with the exact string "True", so any other value, including
        // "true", hides the owner label.
        if (item.originalPoster == "True") {
            imgLabel.visible()
        } else {
            imgLabel.gone()
        }
        holder.getView<View>(R.id.iv_praise).isActivated = item.hasPraise
        // A zero count shows a fixed text label instead of the digit 0, while for example a
        // commentNum of 3 shows "3".
        val commentNum =
            if (item.commentNum == 0) "评论" else item.commentNum.toString()
        val shareNum =
            if (item.shareNum == 0) "分享" else item.shareNum.toString()
        holder.setText(R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_time, item.createTime)
            .setText(R.id.tv_content, EmotionParser.parse(context,item.content))
            .setText(R.id.tv_praise, UrlHelper.formatCount(item.praiseNum))
            .setText(R.id.tv_comment_num, commentNum)
            .setText(R.id.tv_share_num, shareNum)
            .setGone(R.id.ll_comment_more, !item.hasMore)

        // A new nested adapter is built on every bind, so the listeners below are attached again
        // each time and capture the current item as the parent.
        val adapter = DynamicDetailCommentSecondAdapter()
        val secondRecycler = holder.getView<RecyclerView>(R.id.recycler_second)
        // Rows without replies hide the nested list and leave its previous adapter in place.
        if (item.secondComments.isEmpty()) {
            secondRecycler.gone()
        } else {
            secondRecycler.visible()
            secondRecycler.layoutManager = LinearLayoutManager(context)
            secondRecycler.adapter = adapter
            adapter.setList(item.secondComments)
            adapter.setOnItemClickListener { adapter, view, position ->
                handleItemClick(item, adapter, view, position)
            }
            adapter.setOnItemLongClickListener { adapter, view, position ->
                handleItemLongClick(item, adapter, view, position)
            }
            adapter.setOnItemChildClickListener { adapter, view, position ->
                handleItemChildClick(item, adapter, view, position)
            }
        }
    }

    private fun handleItemClick(
        item: DynamicComment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A position out of range or an item that is not a DynamicComment ends the handler without
        // notifying anyone.
        val comment = adapter.getItemOrNull(position) as? DynamicComment ?: return
        comment.firstCommentId = item.commentId
        commentListener?.onCommentReply(comment)
    }

    private fun handleItemLongClick(
        item: DynamicComment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // firstCommentId is set even when no listener is attached, and the long press is reported
        // as consumed in every case by returning true.
        val comment = adapter.getItemOrNull(position) as? DynamicComment
        comment?.firstCommentId = item.commentId
        commentListener?.let {
            if (comment == null) return true
            it.onCommentLongPress(view, comment)
        }
        return true
    }

    private fun handleItemChildClick(
        item: DynamicComment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val comment = adapter.getItemOrNull(position) as? DynamicComment ?: return
        comment.firstCommentId = item.commentId
        // Only tv_praise and sdv_header are matched, which are the two ids the nested adapter
        // registers.
        when (view.id) {
            R.id.tv_praise -> commentListener?.onCommentPraise(comment)
            R.id.sdv_header -> {
                // Without a current activity the profile page is not opened and no event is
                // tracked.
                val activity = CommonInit.instance.currentActivity ?: return
                HomePageActivity.start(activity, comment.userId)
                trackEvent("UserHome#Post")
            }
        }
    }
}
