/*
 * Binds recharge package templates to list rows, showing coins, any bonus, price, tips and an
 * optional corner image. Taps on the price view are reported as child clicks to the owning
 * screen's listener.
 */
package com.abc.hnmenglong.qianpan.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

class RechargeJinBiAdapter : BaseQuickAdapter<RechargeTpl, BaseViewHolder>(R.layout.recycler_item_recharge_za) {

    init {
        addChildClickViewIds(R.id.tv_price)
    }

    override fun convert(holder: BaseViewHolder, item: RechargeTpl) {
        // The base amount shown is beans minus givenBeans, so 120 beans with 20 given shows 100
        // plus a bonus of 20. A zero bonus hides the bonus text and both of its labels.
        holder.setText(R.id.tv_jiubi_num, (item.beans - item.givenBeans).toString())
            .setText(R.id.tv_discount_info, item.givenBeans.toString())
            .setGone(R.id.tv_discount_info, item.givenBeans == 0)
            .setGone(R.id.tv_1, item.givenBeans == 0)
            .setGone(R.id.tv_2, item.givenBeans == 0)
            .setText(R.id.tv_price, "¥ ${item.money}")
            .setText(R.id.tv_chats, item.tips)
            .setGone(R.id.tv_chats, item.tips.isEmpty())
            .setGone(R.id.iv_first_recharge, item.leftTag.isEmpty())
        if (item.leftTag.isNotEmpty()) {
            val ivDiscount = holder.getView<SimpleDraweeView>(R.id.iv_first_recharge)
            ImageLoader2.load(ivDiscount, item.leftTag)
        }
    }
}
