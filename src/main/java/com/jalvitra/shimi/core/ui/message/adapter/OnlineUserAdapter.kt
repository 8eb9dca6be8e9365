/*
 * Binds a paged list of group users, one row each, showing avatar with frame, nickname, age, and
 * optional seal, city and badges. The sex value picks the colour scheme: "Male" shows the user
 * level icon with blue age text, and any other value shows the charm level icon with pink age
 * text. The right side shows either the rank and name of another family the user has joined, or,
 * when the user has none or is in this adapter's family, the user's family role picture. Every
 * optional view is explicitly shown or hidden on each bind, since rows are reused.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.core.R

class OnlineUserAdapter : BaseQuickAdapter<GroupUserInfo, BaseViewHolder>(R.layout.recycler_item_online_user),
        LoadMoreModule {
    /**
     * Family the list belongs to, set by the caller and 0 until then. Users whose joined family
     * equals it get the role picture instead of a rank badge.
     */
    var familyId = 0L
    override fun convert(holder: BaseViewHolder, item: GroupUserInfo) {
        val position = holder.layoutPosition
        // The divider is hidden only on the first row, judged by the holder's current layout
        // position.
        holder.setVisible(R.id.view_divider, position != 0)
        val sdvHeader = holder.getView<PhotoHeadView>(R.id.sdv_header)
        val sealView = holder.getView<SimpleDraweeView>(R.id.sdv_seal)
        // A fixed suffix is appended to the avatar URL; the frame and two sizes are passed on to
        // PhotoHeadView.loadHead.
        sdvHeader.loadHead(item.headPic+"!160",
                item.headFrame,50,67)
        holder.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_age, item.age.toString())
        // An empty seal URL hides the seal view; otherwise the seal is loaded at 16 dp.
        if (item.sealPic.isEmpty()) {
            sealView.setGone()
        } else {
            sealView.setVisible()
            ImageLoader2.loadImage(sealView, item.sealPic, dp2px(16))
        }
        val ageLayout = holder.getView<ConstraintLayout>(R.id.con_age)
        val levelView = holder.getView<SimpleDraweeView>(R.id.tv_user_level)
        val tvCity = holder.getView<TextView>(R.id.tv_city)
        val badgesView = holder.getView<LinearLayout>(R.id.ll_badges)
        val tvAge = holder.getView<TextView>(R.id.tv_age)
        // The if expression yields the sex icon, which may be null, and as side effects sets level
        // visibility, the age background and the age text colour.
        val drawable = if (item.sex == "Male") {
            // A negative level hides the level view, but its icon is still requested from the
            // loader.
            if (item.userLevel < 0) {
                levelView.setGone()
            } else {
                levelView.setVisible()
            }
            ageLayout.setBackgroundResource(R.drawable.bg_shape_mkf_sex_male)
            ImageLoader2.loadResource(levelView, IntimateLevelHelper.getUserLevelIcon(item.userLevel),)
            holder.setTextColor(
                    R.id.tv_age, ChatUtils.parseColorSafe("#63A9FF")
            )
            ChatUtils.getDrawableById(R.mipmap.icon_sex_male)
        } else {
            if (item.charmLevel < 0) {
                levelView.setGone()
            } else {
                levelView.setVisible()
            }
            ageLayout.setBackgroundResource(R.drawable.bg_shape_mkf_sex_female)
            ImageLoader2.loadResource(levelView, IntimateLevelHelper.getCharmLevelIcon(item.charmLevel))
            holder.setTextColor(
                    R.id.tv_age, ChatUtils.parseColorSafe("#FF63A4")
            )
            ChatUtils.getDrawableById(R.mipmap.icon_sex_female)
        }
        // Bounds must be set because setCompoundDrawables uses them as given. When the icon is
        // null, old drawables are cleared so a recycled row shows none.
        drawable?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            tvAge.setCompoundDrawables(it, null, null, null)
        } ?: tvAge.setCompoundDrawables(null, null, null, null)
        if (item.city.isEmpty()) {
            tvCity.setGone()
        } else {
            tvCity.setVisible()
            tvCity.text = item.city
        }
        if (item.badgesPic.isEmpty()) {
            badgesView.setGone()
        } else {
            badgesView.setVisible()
            NavigationHelper.showBadges(
                    badgesView, item.badgesPic
            )
        }

        val familyRank = item.joinFamilyRank
        val sdvUser = holder.getView<SimpleDraweeView>(R.id.sdv_user_type)
        val conRank = holder.getView<View>(R.id.con_rank)
        // show the family rank only for members of another family
        if (item.joinFamilyId > 0 && item.joinFamilyId.toString() != familyId.toString()) {
            conRank.setVisible()
            sdvUser.setGone()
            val rankIcon: Int
            val rankBg: Int
            val rankColor: Int
            // Ranks 1 to 3 each get their own icon, background and text colour. Any other rank
            // leaves all three at 0, which selects the plain no-rank text below.
            when (familyRank) {
                1 -> {
                    rankIcon = R.mipmap.icon_family_rank_1
                    rankBg = R.drawable.bg_rank_list_1
                    rankColor = ChatUtils.parseColorSafe("#7D4B01")
                }
                2 -> {
                    rankIcon = R.mipmap.icon_family_rank_2
                    rankBg = R.drawable.bg_rank_list_2
                    rankColor = ChatUtils.parseColorSafe("#9E3232")
                }
                3 -> {
                    rankIcon = R.mipmap.icon_family_rank_3
                    rankBg = R.drawable.bg_rank_list_3
                    rankColor = ChatUtils.parseColorSafe("#3441A5")
                }
                else -> {
                    rankIcon = 0
                    rankBg = 0
                    rankColor = 0
                }
            }
            var familyName = item.joinFamilyName
            // Names longer than 7 characters keep their first 6 plus an ellipsis, so an
            // 8-character name shows 6 characters and "...", while a 7-character name stays whole.
            if (familyName.length > 7) {
                familyName = familyName.substring(0, 6) + "..."
            }
            // Android resource ids are positive, so a non-zero icon means one of the top three
            // ranks.
            if (rankIcon > 0) {
                holder.setImageResource(R.id.iv_rank, rankIcon)
                        .setBackgroundResource(R.id.tv_rank, rankBg)
                        .setText(R.id.tv_rank, familyName)
                        .setTextColor(R.id.tv_rank, rankColor)
                        .setVisible(R.id.tv_rank, true)
                        .setVisible(R.id.iv_rank, true)
                        .setGone(R.id.tv_rank_no_rank, true)
            } else {
                holder.setText(R.id.tv_rank_no_rank, familyName)
                        .setGone(R.id.tv_rank, true)
                        .setGone(R.id.iv_rank, true)
                        .setVisible(R.id.tv_rank_no_rank, true)
            }
        } else {
            conRank.setGone()
            // For the user's own family or no family, the rank block is hidden, and the role
            // picture is shown only when its URL is non-empty.
            if (item.familyRolePic.isEmpty())
                sdvUser.setGone()
            else {
                sdvUser.setVisible()
                ImageLoader2.loadImage(
                        sdvUser, item.familyRolePic, dp2px(16)
                )
            }
        }
    }
}
