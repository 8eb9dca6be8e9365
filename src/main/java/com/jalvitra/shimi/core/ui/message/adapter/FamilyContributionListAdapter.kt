/*
 * Binds one ranked family contribution entry per row: red-packet badge, optional background
 * picture, member count, rank badge, level icon, name, contribution amount and a nested horizontal
 * list of ranked users. The item's position picks the badge colour and, for ranks 1 to 3, a
 * bordered header drawable; every other rank gets a translucent badge and no border. The mWeek
 * flag is read during each bind to choose the label in front of the amount. Every bind also builds
 * a fresh inner user adapter and layout manager for the nested list.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.adapter.FamilyListUserAdapter
import com.jalvitra.shimi.comn.bean.beans.SingleFamilyContribution
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration3
import com.jalvitra.shimi.core.R

class FamilyContributionListAdapter :
    BaseQuickAdapter<SingleFamilyContribution, BaseViewHolder>(R.layout.recycler_item_contribution_family) {

    /**
     * True shows the weekly label and false the daily one; it is only read inside convert, so rows
     * already on screen keep their old label until they are rebound.
     */
    var mWeek: Boolean = false

    /**
     * Returns a new rectangle gradient on every call, with corners from DimenHelper.cornerRadii(8,
     * 0, 0, 8); convert passes the same colour twice, so the fill is flat.
     */
    private fun getDrawable(colours: IntArray): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColors(colours)
        gradientDrawable.setShape(GradientDrawable.RECTANGLE)
        gradientDrawable.cornerRadii = DimenHelper.cornerRadii(8, 0, 0, 8)
        return gradientDrawable
    }


    override fun convert(helper: BaseViewHolder, item: SingleFamilyContribution) {
        // The flag must equal the exact string "True"; any other value, including "true" or an
        // empty string, hides the badge.
        if (item.canReceiveRedPacket == "True") {
            helper.setVisible(R.id.iv_red_packet, true)
        } else {
            helper.setVisible(R.id.iv_red_packet, false)
        }
        val sdvPic = helper.getView<SimpleDraweeView>(R.id.sdv_pic)
        // Hiding the view on an empty bgPic stops a recycled row from keeping the previous
        // family's picture.
        if (item.bgPic.isNotEmpty()) {
            sdvPic.setVisible()
            sdvPic.loadImage(item.bgPic)
        } else {
            sdvPic.setGone()
        }
        helper.setText(R.id.tv_user_count, "成员：${item.memberNum}")

        // Only ranks 1, 2 and 3 get special styling; any other value, including 0 or negative,
        // takes the else branch.
        val pos = item.position

        val color: Int
        val viewHeaderBorder = helper.getView<View>(R.id.view_header_border)
        // For example, pos 2 gives #94ACC8 and bg_family_contribution_2, while pos 7 gives
        // #65000000 (alpha 0x65 over black) and hides the border.
        when (pos) {
            1 -> {
                color = ChatUtils.parseColorSafe("#FFC931")
                viewHeaderBorder.setVisible()
                viewHeaderBorder.setBackgroundResource(R.drawable.bg_family_contribution_1)
            }

            2 -> {
                color = ChatUtils.parseColorSafe("#94ACC8")
                viewHeaderBorder.setVisible()
                viewHeaderBorder.setBackgroundResource(R.drawable.bg_family_contribution_2)
            }

            3 -> {
                color = ChatUtils.parseColorSafe("#D4934F")
                viewHeaderBorder.setVisible()
                viewHeaderBorder.setBackgroundResource(R.drawable.bg_family_contribution_3)
            }

            else -> {
                // The border is hidden here so that a recycled row which was ranked 1 to 3 does
                // not keep it.
                color = ChatUtils.parseColorSafe("#65000000")
                viewHeaderBorder.setGone()
            }
        }
        val tvPos = helper.getView<TextView>(R.id.tv_position)
        val llPostion = helper.getView<View>(R.id.ll_position)
        tvPos.tfMiSansBold()
        // The text is built exactly as written, so pos 3 shows "N0.3".
        tvPos.text = "N0.${pos}"
        // The badge background is rebuilt on each bind from the colour chosen above.
        llPostion.background = getDrawable(intArrayOf(color, color))

        val levelIcon = IntimateLevelHelper.getFamilyLevelIcon(item.familyLevel)
        val imageView = helper.getView<ImageView>(R.id.sdv_level)
        imageView.setImageResource(levelIcon)

        helper.getView<DraweeSpanTextView>(R.id.tv_name)
            .setText(EmotionParser.parse(context, item.familyName))
        val tvLeft = helper.getView<TextView>(R.id.tv_left)
        if (mWeek) {
            tvLeft.text = "周贡献 "
        } else {
            tvLeft.text = "日贡献 "
        }
        val headView = helper.getView<SimpleDraweeView>(R.id.sdv_header)
        headView.loadScaledImage(item.coverPic, 80f, 80f)

        val conContribution = helper.getView<View>(R.id.con_contribution)
        val tvContribution = helper.getView<TextView>(R.id.tv_contribution)
        tvContribution.tfMiSansBold()
        // A zero or negative amount hides the whole contribution block; a positive amount is shown
        // through UrlHelper.formatCount.
        if (item.contribution <= 0) {
            conContribution.setGone()
        } else {
            conContribution.setVisible()
            tvContribution.text = UrlHelper.formatCount(item.contribution)
        }

        // A new adapter and layout manager replace the ones from the previous bind of this
        // recycled view, so no inner state carries over between families.
        val adapter = FamilyListUserAdapter()
        val recyclerUser = helper.getView<RecyclerView>(R.id.recycler_user)
        recyclerUser.adapter = adapter
        recyclerUser.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // ✅ 保护性添加分割线
        if (recyclerUser.itemDecorationCount <= 0) {
            // The nested RecyclerView survives recycling, so the count check keeps exactly one 5dp
            // spacing decoration instead of adding another on every bind.
            recyclerUser.addItemDecoration(
                HorizontalItemDecoration3(
                    dp2px(5f)
                )
            )
        }
        // The user list is handed over last, after the layout manager and decoration are in place.
        adapter.setNewInstance(item.userRankList)
    }
}
