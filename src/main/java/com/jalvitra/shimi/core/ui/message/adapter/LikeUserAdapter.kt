/*
 * Binds each user row with a scaled avatar, a shortened nickname, a sex badge showing the age, and
 * an online label. The adapter also implements the library's LoadMoreModule for paged loading.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SocialUserInfo
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.textColor

class LikeUserAdapter : BaseQuickAdapter<SocialUserInfo, BaseViewHolder>(R.layout.recycler_item_like_user), LoadMoreModule {

    /**
     * The divider is hidden only at position itemCount - 2. With itemCount 6, it is hidden at
     * position 4 and shown at every other position.
     */
    override fun convert(holder: BaseViewHolder, item: SocialUserInfo) {
        val imageUrl = item.headPic
        val sdvHeader = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        sdvHeader.loadScaledImage(imageUrl, 60f, 60f)
        // Nicknames longer than five characters keep their first five characters plus "...", so
        // abcdefg becomes abcde.... Nicknames of five or fewer characters stay as they are.
        val nickname = item.nickname.run {
            when {
                length > 5 -> substring(0, 5) + "..."
                else -> this
            }
        }
        // 昵称
        holder.setText(R.id.tv_nickname, nickname)
            .setVisible(R.id.view_divider, holder.layoutPosition != itemCount - 1 - 1)
            .getView<TextView>(R.id.tv_sex).run {
                val sex = item.sex
                // Only Male and Female set the badge background, text color and icon. Any other
                // value gets no icon and keeps the background and color already on the view.
                val drawable = when (sex) {
                    "Male" -> {
                        setBackgroundResource(R.drawable.bg_shape_mkf_sex_male)
                        val sexBoy = ChatUtils.getDrawableById(R.mipmap.icon_sex_male)
                        textColor = Color.parseColor("#58CEFF")
                        sexBoy
                    }

                    "Female" -> {
                        setBackgroundResource(R.drawable.bg_shape_mkf_sex_female)
                        val sexGirl = ChatUtils.getDrawableById(R.mipmap.icon_sex_female)
                        textColor = Color.parseColor("#FF9BC5")
                        sexGirl
                    }

                    else -> null
                }
                // setCompoundDrawables needs bounds, so they are set to the drawable's minimum
                // size first. run returns the drawable, so the elvis branch runs only when there
                // is no icon, and it clears an icon left by a recycled row.
                drawable?.run {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    setCompoundDrawables(drawable, null, null, null)
                    drawable
                } ?: setCompoundDrawables(null, null, null, null)
                text = item.age.toString()
            }
        holder.getView<TextView>(R.id.tv_online).run {
            // Online shows the fixed label in the selected state. Any other non-empty status shows
            // onlineStatusText unselected, and an empty status hides the label.
            if (item.onlineStatus == "Online") {
                isSelected = true
                setVisible()
                text = "在线"
            } else {
                if (item.onlineStatus.isNotEmpty()) {
                    isSelected = false
                    setVisible()
                    text = item.onlineStatusText
                } else {
                    setGone()
                }
            }
        }
    }
}
