/*
 * Bottom-anchored dialog that merges two lists from its HeadLineListViewModel into one adapter:
 * the pinned topList, then the items of headList. Either list's arrival rebuilds the whole adapter
 * from both current values, so they may come in any order. A row tap follows its template's
 * textTouch and touchValue with source "Headline".
 */
package com.jalvitra.shimi.core.ui.dialog

import android.view.Gravity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.HomeHeadLineMessageBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.HeadLineListViewModel

/** 头条: the home headline list (HomeFlipHeadlineView's tap), the pinned ones first; a row follows its touch. */
@Route(path = "/core/fragment/HeadLineMsgListFragment")
class HeadLineMsgListFragment : BaseDialogFragment() {

    private val viewModel by viewModels<HeadLineListViewModel>()
    private val adapter = object : BaseQuickAdapter<HomeHeadLineMessageBean, BaseViewHolder>(R.layout.item_head_line_msg) {
        override fun convert(holder: BaseViewHolder, item: HomeHeadLineMessageBean) {
            // Loaded scaled to 35 by 35. A missing context or headPic gives an empty url.
            holder.getView<SimpleDraweeView>(R.id.sd_head).loadScaledImage(item.tpl.context?.headPic.orEmpty(), 35f, 35f)
            holder.getView<DraweeSpanTextView>(R.id.dst_line).setTemplateText(tpl = item.tpl)
        }
    }

    override fun getLayoutId() = R.layout.fragment_head_line_msg_list

    override fun configDialog() {
        setupWindow(Gravity.BOTTOM)
    }

    override fun initViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_headline)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val tpl = adapter.getItem(position).tpl
            // A template without textTouch makes the tap do nothing.
            NavigationHelper.handleTouchJump(touchType = tpl.textTouch ?: return@setOnItemClickListener, touchValue = tpl.touchValue, sourceType = "Headline")
        }
        viewModel.topList.observe(this) { show() }
        viewModel.headList.observe(this) { show() }
        // The observers are attached before the query, so both replies are caught.
        viewModel.queryList()
    }

    private fun show() {
        // For example, 2 pinned items and 5 headlines give 7 rows, pinned first. A null value on
        // either side counts as empty.
        adapter.setList(viewModel.topList.value.orEmpty() + viewModel.headList.value?.t.orEmpty())
    }
}
