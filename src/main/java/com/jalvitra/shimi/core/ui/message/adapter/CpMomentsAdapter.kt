package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.CpMoments
import com.jalvitra.shimi.core.R

/** The lover space's moments, one row each; more pages load at the end. */
class CpMomentsAdapter : BaseQuickAdapter<CpMoments, BaseViewHolder>(R.layout.recycler_item_cp_moment), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CpMoments) {
    }
}
