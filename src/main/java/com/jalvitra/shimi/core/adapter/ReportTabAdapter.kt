/*
 * Binds report and recovery records into a list that can load more pages, choosing the row's
 * content by the class of each item's content. Items of type 1 and 2 share one layout and carry a
 * ReportInfo: the only difference is how the action button is styled, and photos appear in a
 * nested three-column grid. Items of type 3 carry a ReBackBean and may show a countdown sentence
 * with the duration in red. Taps on btn_report are registered as child clicks, so the host handles
 * them through the adapter's child-click listener, not here.
 */
package com.jalvitra.shimi.core.adapter

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.ReBackBean
import com.jalvitra.shimi.comn.bean.beans.ReportInfo
import com.jalvitra.shimi.comn.constant.CurrencyTypeKeys
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.ui.image.ImageActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.core.R

class ReportTabAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Types 1 and 2 map to the same layout, and convert only changes the button text and style
     * between them. Registering btn_report here is what routes its taps to the child-click
     * listener.
     */
    init {
        addItemType(1, R.layout.item_report_mine)
        addItemType(2, R.layout.item_report_mine)
        addItemType(3, R.layout.item_catch_back)
        addChildClickViewIds(R.id.btn_report)
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {

        val content = item.content
        // Which branch runs depends on the runtime class of the content, not on the view type. The
        // view type only selects the button style inside the ReportInfo branch, and content of any
        // other class leaves the row unbound.
        if (content is ReportInfo) {
            when (holder.itemViewType) {
                // Type 1 shows a "withdraw report" style button with a solid background and white
                // text.
                1 -> holder.setText(R.id.btn_report, "撤销举报")
                    .setBackgroundResource(R.id.btn_report, R.drawable.bg_solid_btn2)
                    .setTextColor(R.id.btn_report, ChatUtils.getColorRes(R.color.white))

                // Type 2 shows a "communicate" button and hides view_tag when isShowTag is false.
                // Type 1 never touches view_tag.
                2 -> holder.setText(R.id.btn_report, "沟通")
                    .setGone(R.id.view_tag, !content.isShowTag)
                    .setTextColor(R.id.btn_report, ChatUtils.getColorRes(R.color.colorAccent_lib))
            }

            // The button is hidden whenever operate is false, whatever text the view type gave it
            // above.
            holder.setText(R.id.tv_time, content.createTime)
                .setText(R.id.tv_status, content.statusName)
                .setText(R.id.tv_report_target, content.targetNickName)
                .setText(R.id.tv_report_type, content.reportType)
                .setText(R.id.tv_report_detail, content.detail)
                .setGone(R.id.btn_report, !content.operate)

            val rv = holder.getView<RecyclerView>(R.id.rv_photos)
            // A null or empty picture list hides the grid. Otherwise a new PhotoAdapter and a new
            // GridLayoutManager are created on every bind.
            if (content.pics.isNullOrEmpty()) {
                rv.setGone()
            } else {
                rv.setVisible()
                val adapter = PhotoAdapter()
                adapter.data = content.pics!!
                rv.layoutManager = GridLayoutManager(context, 3)
                // On tap, every picture path is resolved through UrlHelper, and the full list goes
                // to the preview together with the tapped position. The adapter's context must be
                // an Activity, or the cast throws ClassCastException.
                adapter.setOnItemClickListener { _, _, position ->
                    val urls = arrayListOf<String>()
                    content.pics!!.forEach {
                        urls.add(UrlHelper.resolveUrl(it))
                    }
                    ImageActivity.launchPreview(context as Activity, position, urls)
                }
                rv.adapter = adapter
                // Turning nested scrolling off stops the photo grid from scrolling on its own
                // inside the outer list.
                rv.isNestedScrollingEnabled = false
            }


        } else if (content is ReBackBean) {
            holder.setText(R.id.tv_time, content.createTimeStr)
                .setText(R.id.tv_status, content.statusName)
                .setText(
                    R.id.tv_re_back_type,
                    CurrencyTypeKeys.getCurrencyLabel(content.recoverType)
                )
                .setText(R.id.tv_re_back_count, content.amount)

            // The confirmation line appears only when status is exactly "Wait" and ttl is
            // positive. In every other case it is hidden.
            if (content.status == "Wait" && content.ttl > 0) {
                val duration = TimeFormatter.formatDuration(content.ttl)
                val fullText = "请在${duration}内确认追回数量"

                val spannable = SpannableString(fullText)
                // The duration follows the two-character prefix, so indexOf returns 2. For
                // example, a duration of length 5 gives a span from 2 to 7.
                val startIndex = fullText.indexOf(duration)
                val endIndex = startIndex + duration.length

                // The red span covers only the duration characters. With INCLUSIVE_EXCLUSIVE, text
                // inserted at the start of the span takes the colour but text inserted at the end
                // does not.
                val redColor = ForegroundColorSpan(ChatUtils.parseColorSafe("#FFFF3B30"))
                spannable.setSpan(
                    redColor,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                holder.setVisible(R.id.tv_re_back_ensure, true)
                    .setText(R.id.tv_re_back_ensure, spannable)
            } else {
                holder.setGone(R.id.tv_re_back_ensure, true)
            }
        }
    }
}
