/*
 * Binds RechargeTpl packages into a recharge grid. Only the price text is registered as a child
 * click, so a purchase is started by tapping the price and handled through the adapter's child
 * click listener. Optional parts (bonus, tips and the corner image) are hidden when their data is
 * empty or zero.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

class RechargeGridAdapter : BaseQuickAdapter<RechargeTpl, BaseViewHolder>(
    R.layout.item_recharge_grid
) {
    init {
        addChildClickViewIds(R.id.tv_price)
    }

    override fun convert(holder: BaseViewHolder, item: RechargeTpl) {
        // The main number is beans minus givenBeans, with the bonus shown separately. For example,
        // beans 110 and givenBeans 10 show "100" and "10". A bonus of 0 hides the bonus text and
        // tv_1.
        holder.setText(R.id.tv_jiubi_num,(item.beans-item.givenBeans).toString())
            .setText(R.id.tv_discount_info, item.givenBeans.toString())
            .setGone(R.id.tv_discount_info, item.givenBeans == 0)
            .setGone(R.id.tv_1, item.givenBeans == 0)
            .setText(R.id.tv_price,"¥ ${item.money}")
            .setText(R.id.tv_chats,item.tips)
            .setGone(R.id.tv_chats, item.tips.isEmpty())
            .setGone(R.id.iv_first_recharge, item.leftTag.isEmpty())

        // leftTag is used as the image source, and it is loaded only when present. The view was
        // already hidden above when it is empty.
        if (item.leftTag.isNotEmpty()) {
            val iv_first_recharge = holder.getView<SimpleDraweeView>(R.id.iv_first_recharge)
            ImageLoader2.load(iv_first_recharge,item.leftTag)
        }
    }


}
