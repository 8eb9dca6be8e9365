/*
 * Binds each FamilyMember to an item_under_mic_user row that shows only the member's head picture,
 * loaded through ImageLoader2 at a 32×32 scaled size. It sets no text and no click handling.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

/**
 * 语音房麦下在线用户：the strip of online members who hold no seat, one head each.
 */
class UnderMicUsersAdapter :
    BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_under_mic_user) {

    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        ImageLoader2.loadScaled(holder.getView<SimpleDraweeView>(R.id.sdv_head), item.headPic, 32f, 32f)
    }
}
