/*
 * Binds only the game name into each row's text view; no other GameInfo field is shown by this
 * adapter.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.game.GameInfo
import com.jalvitra.shimi.core.R

/** The game hall's games, one row each. */
class GameListAdapter : BaseQuickAdapter<GameInfo, BaseViewHolder>(R.layout.item_game_hall) {
    override fun convert(holder: BaseViewHolder, item: GameInfo) {
        holder.setText(R.id.tv_game_name, item.gameName)
    }
}
