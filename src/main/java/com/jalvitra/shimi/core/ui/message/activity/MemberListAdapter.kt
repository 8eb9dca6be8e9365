/*
 * Binds FamilyMember items for the family page's horizontal member strip. An item with userId 0
 * becomes an invite cell with an add icon, a fixed label and no role badge. Other items show a
 * scaled avatar and nickname, plus a 16dp role badge when familyRolePic is non-empty.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

class MemberListAdapter(layoutId: Int) : BaseQuickAdapter<FamilyMember, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        val headV = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        val iconV = holder.getView<SimpleDraweeView>(R.id.sdv_role)
        // Holders are recycled, so every path sets the role icon's visibility explicitly; an
        // invite cell never shows a badge left over from a member.
        if (item.userId == 0L) {
            //邀请
            headV.loadResImage(R.mipmap.icon_edit_pic_add)
            holder.setText(R.id.tv_nickname, "邀请成员")
            iconV.setGone()
        } else {
            headV.loadScaledImage(item.headPic, 60f, 60f)
            holder.setText(R.id.tv_nickname, item.nickname)
            if (item.familyRolePic.isNotEmpty()) {
                iconV.setVisible()
                ImageLoader2.loadImage(iconV, item.familyRolePic, dp2px(16))
            } else {
                iconV.setGone()
            }
        }
    }
}
