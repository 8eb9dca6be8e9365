package com.jalvitra.shimi.comn.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * The row of member avatars on a family card. A member with userId 0 is a blank placeholder and
 * keeps its slot without showing anything.
 */
class FamilyListUserAdapter :
    BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.recycler_item_family_list_user) {

    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        val head = holder.getView<SimpleDraweeView>(R.id.sdv_user_head)
        if (item.userId == 0L) {
            head.visibility = View.INVISIBLE
            head.controller = null
            return
        }
        head.visibility = View.VISIBLE
        ImageLoader2.loadScaled(head, item.headPic, 32f, 32f)
    }
}
