package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SingleTag
import com.jalvitra.shimi.core.R

/** The tags to choose from, under their type titles (rows with localTitle "True"); a chosen tag is selected. */
class UpdateTagAdapter : BaseQuickAdapter<SingleTag, BaseViewHolder>(R.layout.recycler_item_update_tag) {

    override fun convert(holder: BaseViewHolder, item: SingleTag) {
        val title = item.localTitle == "True"
        holder.setText(R.id.tv_tag_name, if (title) item.typeName else item.tagName)
        holder.getView<android.view.View>(R.id.tv_tag_name).isSelected = !title && item.selected == "True"
    }
}
