/*
 * Binds RechargeTpl packages into the recycler_item_recharge layout, using the same rules as
 * RechargeGridAdapter. The one difference is that tv_2 is hidden along with the bonus. Only the
 * price text is registered for child clicks, so the hosting screen starts a purchase from that
 * tap.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

class RechargeJinBiAdapter :BaseQuickAdapter<RechargeTpl, BaseViewHolder>(
    R.layout.recycler_item_recharge
) {
    init {
        addChildClickViewIds(R.id.tv_price)
    }

    override fun convert(holder: BaseViewHolder, item: RechargeTpl) {
        // The base amount is beans minus givenBeans. For example, beans 60 and givenBeans 0 show
        // "60", and the bonus text, tv_1 and tv_2 are all hidden.
        holder.setText(R.id.tv_jiubi_num,(item.beans-item.givenBeans).toString())
            .setText(R.id.tv_discount_info, item.givenBeans.toString())
            .setGone(R.id.tv_discount_info, item.givenBeans == 0)
            .setGone(R.id.tv_1, item.givenBeans == 0)
            .setGone(R.id.tv_2, item.givenBeans == 0)
            .setText(R.id.tv_price,"¥ ${item.money}")
            .setText(R.id.tv_chats,item.tips)
            .setGone(R.id.tv_chats, item.tips.isEmpty())
            .setGone(R.id.iv_first_recharge, item.leftTag.isEmpty())

        // The corner image loads only for a non-empty leftTag, which was used above to hide or
        // show it.
        if (item.leftTag.isNotEmpty()) {
            val iv_first_recharge = holder.getView<SimpleDraweeView>(R.id.iv_first_recharge)
            ImageLoader2.load(iv_first_recharge,item.leftTag)
        }

    }
}
