/*
 * Binds each FamilyMember to a list row on the family-manager screen, with load-more support from
 * the BaseQuickAdapter library. The check icon is shown only in the activity's batch mode, and its
 * image follows the member's select flag. The level badge uses the user-level or charm-level icon
 * depending on sex. The status text gets an online or offline dot, or is hidden when there is no
 * status.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.core.R

class FamilyMemberAdapter(private val activity: FamilyManagerActivity, layoutResId: Int) :
        BaseQuickAdapter<FamilyMember, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        if (activity.isBatchMode) {
            ivCheck.setVisible()
            if (item.select) {
                ivCheck.setImageResource(R.mipmap.icon_check_yes_03)
            } else {
                ivCheck.setImageResource(R.mipmap.icon_check_no_03)
            }
        } else {
            ivCheck.setGone()
        }

        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(item.headPic)

        holder.setText(R.id.tv_nickname, item.nickname)

        val ivUserLevel = holder.getView<ImageView>(R.id.iv_user_level)
        // Only the exact string "Male" picks the user level; any other value, including empty,
        // falls to the charm level. A negative level hides the badge, so a level of -1 shows no
        // icon while 0 shows one.
        if (item.sex == "Male") {
            if (item.userLevel < 0) {
                ivUserLevel.setGone()
            } else {
                ivUserLevel.setVisible()
                ivUserLevel.setImageResource(IntimateLevelHelper.getUserLevelIcon(item.userLevel))
            }
        } else {
            if (item.charmLevel < 0) {
                ivUserLevel.setGone()
            } else {
                ivUserLevel.setVisible()
                ivUserLevel.setImageResource(IntimateLevelHelper.getCharmLevelIcon(item.charmLevel))
            }
        }

        val tvStatus = holder.getView<TextView>( R.id.tv_status)
        tvStatus.text = item.onlineStatusText
        if (item.onlineStatus == "Online") {
            tvStatus.setVisible()
            // If the drawable lookup returns null, the dot is skipped and the text shows without
            // it.
            ContextCompat.getDrawable(context, R.drawable.shape_online_status_dot)?.apply {
                // setCompoundDrawables does not size the drawable, so its bounds are set to its
                // minimum size first or it would not draw.
                setBounds(0, 0, minimumWidth, minimumHeight)
                tvStatus.setCompoundDrawables(this, null, null, null)
            }
        } else {
            // Any status other than "Online": an empty one hides the label, and any other value
            // shows it with the offline dot.
            if (item.onlineStatus.isEmpty()) {
                tvStatus.setGone()
            } else {
                tvStatus.setVisible()
                ContextCompat.getDrawable(context, R.drawable.shape_online_status_dot_no)?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    tvStatus.setCompoundDrawables(this, null, null, null)
                }
            }

        }

        // The contribution number is appended after a fixed prefix label, using its default string
        // form.
        holder.setText(R.id.tv_contribution, "周贡献：${item.contribution}")
    }
}
