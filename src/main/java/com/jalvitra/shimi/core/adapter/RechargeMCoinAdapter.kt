/*
 * Binds LiveMCoreBean options for a coin recharge list. The highlight is taken only from
 * `item.isSelect`, so the owner must change the flags and notify the adapter to move it. The coin
 * amount is shortened with a "w" suffix from 10000 up, and the price is shown with a "¥" prefix.
 */
package com.jalvitra.shimi.core.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.LiveMCoreBean
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.core.R

class RechargeMCoinAdapter : BaseQuickAdapter<LiveMCoreBean, BaseViewHolder>(
    R.layout.item_recharge_mcoin
) {

    override fun convert(holder: BaseViewHolder, item: LiveMCoreBean) {


        val con_parent = holder.getView<ConstraintLayout>(R.id.con_parent)
        val tv_liveBeans = holder.getView<TextView>(R.id.tv_liveBeans)
        val tv_money = holder.getView<TextView>(R.id.tv_money)
        val iv_select = holder.getView<View>(R.id.iv_select)

        // Amounts of 10000 or more are divided by 10000 and get a "w" suffix. Smaller amounts are
        // shown as they are.
        if (item.liveBeans >= 10000) {
            holder.setText(R.id.tv_liveBeans, (item.liveBeans / 10000).toString() + "w")
        } else {
            holder.setText(R.id.tv_liveBeans, item.liveBeans.toString())
        }
        holder.setText(R.id.tv_money, "¥" + item.money)

        // The container and both texts share the selected state, so their selector-based styling
        // switches together.
        con_parent.isSelected = item.isSelect
        tv_liveBeans.isSelected = item.isSelect
        tv_money.isSelected = item.isSelect

        // The check mark is visible only on the selected option.
        if (item.isSelect){
            iv_select.visible()
        } else {
            iv_select.gone()
        }

    }
}
