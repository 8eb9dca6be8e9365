/*
 * Binds each FamousUser to a square card whose corner radius and image load size both come from
 * border. The current user's card, where myself equals "True", shows a border view, insets the
 * picture by 1dp and widens the shader overlay's side margins. All other cards reset these values,
 * because views are recycled between rows.
 */
package com.jalvitra.shimi.core.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.FamousUser
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ViewBackgroundUtils
import com.jalvitra.shimi.core.R

/**
 * 鲜花用户列表适配器
 */
class FlowerFamousUserAdapter(val border: Int) :
    BaseQuickAdapter<FamousUser, BaseViewHolder>(R.layout.recycler_item_famous_user) {

    /**
     * Sets the left and right margins to 2dp when self is true, otherwise to 0. This only works
     * when the view sits in a ConstraintLayout.
     */
    private fun updateViewMargin(view: View, self: Boolean) {
        val layoutParams =
            view.layoutParams as? ConstraintLayout.LayoutParams
        val margin = if (self) dp2px(2) else 0
        layoutParams?.leftMargin = margin
        layoutParams?.rightMargin = margin
        view.layoutParams = layoutParams
    }

    override fun convert(holder: BaseViewHolder, item: FamousUser) {
        val sdv = holder.getView<SimpleDraweeView>(R.id.sdv)
        ViewBackgroundUtils.applyRadius(holder.itemView, border, border)
        val headPic = item.headPic
        ImageLoader2.loadSized(sdv, headPic, border, border)
        val viewBorder = holder.getView<View>(R.id.view_border)
        val viewShader = holder.getView<View>(R.id.view_shader)
        // This is an exact string comparison, so any value other than "True" is treated as another
        // user.
        if (item.myself == "True") {
            viewBorder.setVisible()
            val dp1 = dp2px(1)
            // A 1dp padding leaves a gap around the picture through which the border view shows.
            sdv.setPadding(dp1, dp1, dp1, dp1)
            updateViewMargin(viewShader, true)
        } else {
            viewBorder.setGone()
            updateViewMargin(viewShader, false)
            sdv.setPadding(0, 0, 0, 0)
        }
        val tvDay = holder.getView<TextView>(R.id.tv_day)
        // Appends the day suffix, so day 7 displays as "7日".
        val content = "${item.day}日"
        tvDay.tfMiSansBold()
        tvDay.text = content
        holder.setText(R.id.tv_nickname, item.nickname)
    }
}
