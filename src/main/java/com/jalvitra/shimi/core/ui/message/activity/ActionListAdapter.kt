package com.jalvitra.shimi.core.ui.message.activity

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.FamilyManagerAuth
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.core.R

class ActionListAdapter(layoutId: Int) : BaseQuickAdapter<FamilyManagerAuth, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: FamilyManagerAuth) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(item.icon, 60f, 60f)
        holder.setText(R.id.tv_title, item.manageAuthTypeText)
        val tag = holder.getView<TextView>(R.id.tv_tag)
        // A positive count shows the number, -1 shows a plain 8dp dot, and any other value hides
        // the tag.
        if (item.messageNum > 0) {
            holder.setText(R.id.tv_tag, item.messageNum.toString()).setGone(R.id.tv_tag, false)
            // Rows are recycled, so the size is reset here. Otherwise a row that last showed a dot
            // would stay at 8dp.
            tag.width = LinearLayout.LayoutParams.WRAP_CONTENT
            tag.height = LinearLayout.LayoutParams.WRAP_CONTENT
        } else if (item.messageNum == -1) { //红点
            // The space replaces any count left over from a recycled row, so the dot shows no
            // digits.
            holder.setText(R.id.tv_tag, " ").setGone(R.id.tv_tag, false)
            tag.width = dp2px(8)
            tag.height = dp2px(8)
        } else {
            holder.setGone(R.id.tv_tag, true)
        }
    }
}
