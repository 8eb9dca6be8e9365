/*
 * Binds each SocialWishBean to one row, putting its wishType text in tv_wish.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SocialWishBean
import com.jalvitra.shimi.core.R

/** A user's social wishes, one row each. */
class SocialDetailAdapter : BaseQuickAdapter<SocialWishBean, BaseViewHolder>(R.layout.recycler_item_social_detail) {

    override fun convert(holder: BaseViewHolder, item: SocialWishBean) {
        // Only wishType is shown; no other field of the bean reaches the row.
        holder.setText(R.id.tv_wish, item.wishType)
    }
}
