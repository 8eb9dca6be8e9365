/*
 * Binds seal rows with the friend's avatar, the seal image, nickname, expiry text, and a shown or
 * hidden status. The room left for the nickname shrinks as the seal name gets longer, and shrinks
 * more when act is true, because a switch and arrow then take space. When act is false, the status
 * text and the flag are hidden after everything else is bound.
 */
package com.jalvitra.shimi.core.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleSeal
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.textColor

class MySealAdapter(
        var act: Boolean = false//true有开关箭头
) : BaseQuickAdapter<SingleSeal, BaseViewHolder>(R.layout.recycler_item_my_seal) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: SingleSeal) {
        val header = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        val sdvSeal = holder.getView<SimpleDraweeView>(R.id.sdv_seal)
        header.loadScaledImage(item.friendHeadPic, 60f, 60f)
        ImageLoader2.loadImage(sdvSeal, item.sealPic, dp2px(16))
        // Lengths 1 to 3 reserve 35, 46 or 58 dp; 0 or more than 3 reserves 68.
        val nicknameLengthWidth: Int = when (item.sealName.length) {
            3 -> {
                58
            }
            2 -> {
                46
            }
            1 -> {
                35
            }
            else -> {
                68
            }
        }
        val tvNickname = holder.getView<TextView>(R.id.tv_nickname)
        // Example with a 1080 px screen at density 3 and a 2-character name: act false leaves 1080
        // - 558 = 522 px, act true leaves 1080 - 783 = 297 px.
        val maxWidth = if (!act) {
            ScreenUtils2.getScreenWidth() - dp2px(nicknameLengthWidth + 120 + 20)
        } else {
            ScreenUtils2.getScreenWidth() - dp2px(nicknameLengthWidth + 120 + 95)
        }

        tvNickname.text = item.friendNickname
        tvNickname.maxWidth = maxWidth

        val tv = holder.getView<TextView>(R.id.tv_arrow)
        holder.setText(R.id.tv_indate, "有效期至：${item.expTime}")
        // Only "True" counts as shown. The flag then appears unless showType is exactly
        // "Homepage"; a hidden seal always hides the flag.
        if (item.show == "True") {
            tv.text = "展示中"
            tv.textColor = ChatUtils.parseColorSafe("#AD61FE")
            holder.setGone(R.id.tv_flag, item.showType != "Homepage")
        } else {
            tv.text = "隐藏"
            tv.textColor = ChatUtils.parseColorSafe("#C5C5C5")
            holder.setGone(R.id.tv_flag, true)
        }

        // This runs last, so when act is false it overrides the flag and status visibility chosen
        // above.
        if (!act) {
            holder.setGone(R.id.tv_flag, true).setGone(R.id.tv_arrow, true)
        }
    }
}
