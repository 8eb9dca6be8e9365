/*
 * Binds the sign-in week. Each holder's row gets MineFragment's itemWidth once, when it is
 * created, and convert styles each day by whether it is signed. Signed days get the second
 * background, the "已签" label, grey gift text and a half-faded picture; the others show their
 * dayIndex with "天", dark text and full opacity.
 */
package com.jalvitra.shimi.ui.main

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

/**
 * The seven sign-in days on the mine page. Each item takes the fragment's itemWidth, so the week
 * fills one row.
 */
class SignInAdapter(private val fragment: MineFragment) :
    BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // Set once per holder rather than in convert, because a recycled holder keeps its width; a
        // layout without ll_parent keeps its own width.
        holder.getViewOrNull<LinearLayout>(R.id.ll_parent)?.layoutParams?.width = fragment.itemWidth
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
        // Both branches set the background, label, text colour and alpha, so a recycled holder
        // never keeps the other day's look.
        if (item.hasSigned) {
            holder.getView<ConstraintLayout>(R.id.item_container)
                .setBackgroundResource(R.drawable.bg_sign_select_item2)
            holder.setText(R.id.tv_top, "已签")
                .setTextColor(R.id.tv_gift_name, ContextCompat.getColor(context, R.color.black_999))
            holder.getView<SimpleDraweeView>(R.id.sdv_gift).alpha = 0.5f
        } else {
            holder.getView<ConstraintLayout>(R.id.item_container)
                .setBackgroundResource(R.drawable.bg_sign_select_item)
            holder.setText(R.id.tv_top, item.dayIndex.toString() + "天")
                .setTextColor(R.id.tv_gift_name, ContextCompat.getColor(context, R.color.black_333))
            holder.getView<SimpleDraweeView>(R.id.sdv_gift).alpha = 1f
        }
        // For example, awardName "Rose" with count 3 shows as "Rose*3".
        holder.setText(R.id.tv_gift_name, item.awardName + "*" + item.count)
            .getView<SimpleDraweeView>(R.id.sdv_gift).loadImage(item.pic)
    }
}
