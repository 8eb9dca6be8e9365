package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SocialWishBean
import com.jalvitra.shimi.core.R

/** The social wishes to choose from; a chosen one (selected "True") is selected. */
class EditSocialWishAdapter : BaseQuickAdapter<SocialWishBean, BaseViewHolder>(R.layout.recycler_item_edit_social_wish) {

    override fun convert(holder: BaseViewHolder, item: SocialWishBean) {
        holder.setText(R.id.tv_wish, item.wishType)
        holder.getView<android.view.View>(R.id.tv_wish).isSelected = item.selected == "True"
    }
}
