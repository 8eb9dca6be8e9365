/*
 * Binds the award rows of a payment result, using four layouts chosen by item type. Every row
 * loads awardPic into iv_gold. Types 0 and 2 show the count with awardName, and types 1 and 3 show
 * goodsName with an optional tag.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.SingleBagAward
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.core.R

class PaySuccessAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_pay_success)
        addItemType(1, R.layout.item_pay_success_coupon)
        addItemType(2, R.layout.item_pay_success_first)
        addItemType(3, R.layout.item_pay_success_coupon_first)
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        // Hard cast: any row whose content is not a SingleBagAward throws ClassCastException.
        val content = item.content as SingleBagAward
        // Runs before the type switch, so all four layouts must contain iv_gold.
        holder.getView<SimpleDraweeView>(R.id.iv_gold).loadImage(content.awardPic)
        when (item.itemType) {
            0 -> {
                holder.setText(
                    R.id.tv_get_gold_first,
                    content.count.toString()
                ).setText(R.id.tv_get_gold_first_market, content.awardName)
            }
            // The tag text is set first, then the tag is hidden when awardTag is empty, e.g. ""
            // hides it and "x" shows it.
            1, 3 -> {
                holder.setText(R.id.tv_get_gold_first_market, content.goodsName)
                    .setText(R.id.tv_award_tag, content.awardTag)
                    .setGone(R.id.tv_award_tag, content.awardTag.isEmpty())
            }
            2 -> {
                holder.setText(R.id.tv_get_gold_first, content.count.toString())
                    .setText(R.id.tv_get_gold_first_market, content.awardName)
            }
        }

    }
}
