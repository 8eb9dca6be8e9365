/*
 * Binds each UserLevelPrivilege row of a level tab. The icon is loaded into a SimpleDraweeView and
 * the title into a text view, using the row layout passed to the constructor.
 */
package com.jalvitra.shimi.core.ui.level

import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.UserLevelPrivilege
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.core.R

/** The privileges of a level tab: icon and title. */
class LevelAdapter(private val fragment: Fragment, layoutResId: Int) :
    BaseQuickAdapter<UserLevelPrivilege, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: UserLevelPrivilege) {
        // The image is loaded through the loadImage extension on the drawee view.
        holder.getView<SimpleDraweeView>(R.id.sdv_icon).loadImage(item.icon)
        holder.setText(R.id.tv_title, item.title)
    }
}
