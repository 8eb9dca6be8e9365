/*
 * Binds GameExchangeItem options for a points exchange list. The highlight comes only from
 * `item.isSelect`, so moving the selection means the owner must update the items' flags and notify
 * the adapter. Amounts of 10000 or more are divided by 10000 and given a "w积分" suffix. Smaller
 * amounts are shown as plain numbers without a unit.
 */
package com.jalvitra.shimi.core.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.game.GameExchangeItem
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.core.R

class RechargeGameExchangeAdapter : BaseQuickAdapter<GameExchangeItem, BaseViewHolder>(
    R.layout.item_recharge_points
) {
    override fun convert(holder: BaseViewHolder, item: GameExchangeItem) {


        val con_parent = holder.getView<ConstraintLayout>(R.id.con_parent)
        val tv_liveBeans = holder.getView<TextView>(R.id.tv_liveBeans)
        val tv_money = holder.getView<TextView>(R.id.tv_money)
        val iv_select = holder.getView<View>(R.id.iv_select)

        if (item.gameBeans >= 10000) {
            holder.setText(R.id.tv_liveBeans, (item.gameBeans / 10000).toString() + "w积分")
        } else {
            holder.setText(R.id.tv_liveBeans, item.gameBeans.toString())
        }
        // beans is shown with a "金币" suffix, for example 50 gives "50金币".
        holder.setText(R.id.tv_money, item.beans.toString() + "金币")

        // The selected state is pushed to the container and both texts, so their selector-based
        // backgrounds or colors switch together.
        con_parent.isSelected = item.isSelect
        tv_liveBeans.isSelected = item.isSelect
        tv_money.isSelected = item.isSelect

        // The check mark is shown only for the selected item.
        if (item.isSelect){
            iv_select.visible()
        } else {
            iv_select.gone()
        }

    }
}
