package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.game.GameItem
import com.jalvitra.shimi.core.R

/** The game bean charge levels of the game hall dialog; the selected one is marked. */
class RechargeGameAdapter : BaseQuickAdapter<GameItem, BaseViewHolder>(R.layout.item_recharge_game) {
    override fun convert(holder: BaseViewHolder, item: GameItem) {
        holder.setText(R.id.tv_game_beans, item.gameBeans.toString())
        holder.getView<android.view.View>(R.id.tv_game_beans).isSelected = item.isSelect
    }
}
