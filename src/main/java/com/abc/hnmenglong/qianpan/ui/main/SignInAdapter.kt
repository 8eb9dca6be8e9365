/*
 * Binds each sign-in day, with hasSigned choosing the background, top label, gift text colour and
 * gift opacity, and sizes each day to the fragment's itemFunctionWidth.
 */
package com.abc.hnmenglong.qianpan.ui.main

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.SignDetailItem
import com.jalvitra.shimi.comn.ext.loadImage

/** The seven sign-in days on the skin's mine page, each [QPMineFragment.itemFunctionWidth] wide. */
class SignInAdapter(private val fragment: QPMineFragment) :
    BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // Set once per holder; a layout without ll_parent, or without layoutParams, keeps its own
        // width.
        holder.getViewOrNull<LinearLayout>(R.id.ll_parent)?.layoutParams?.width = fragment.itemFunctionWidth
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
        holder.getView<ConstraintLayout>(R.id.item_container)
            .setBackgroundResource(if (item.hasSigned) R.drawable.bg_sign_select_item2 else R.drawable.bg_sign_select_item)
        // For example, day 3 not yet signed shows "3天" in dark text, and once signed shows "已签" in
        // grey.
        holder.setText(R.id.tv_top, if (item.hasSigned) "已签" else item.dayIndex.toString() + "天")
            .setTextColor(R.id.tv_gift_name, ContextCompat.getColor(context, if (item.hasSigned) R.color.black_999 else R.color.black_333))
        // A signed day's gift is drawn at half opacity.
        holder.getView<SimpleDraweeView>(R.id.sdv_gift).alpha = if (item.hasSigned) 0.5f else 1f
        // For example, an award named X with count 2 shows "X*2".
        holder.setText(R.id.tv_gift_name, item.awardName + "*" + item.count)
            .getView<SimpleDraweeView>(R.id.sdv_gift).loadImage(item.pic)
    }
}
