/*
 * Binds each UserTagBean to one row layout, putting its tagName in tv_tag_name.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.UserTagBean
import com.jalvitra.shimi.core.R

/** A user's tags, one label each. */
class TagAdapter : BaseQuickAdapter<UserTagBean, BaseViewHolder>(R.layout.recycler_item_user_tag) {

    override fun convert(holder: BaseViewHolder, item: UserTagBean) {
        // Only tagName is shown.
        holder.setText(R.id.tv_tag_name, item.tagName)
    }
}
