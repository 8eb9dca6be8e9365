/*
 * Binds visit records: avatar, a nickname cut to eight characters, visit time, visit count, area,
 * a sex badge with the age, and a real-person marker. The badge background, icon and text color
 * are chosen from the sex string, and only "Male" and "Female" are matched. The icon is cleared
 * when neither matches.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.VisitorBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

/**
 * 来访记录
 */
class VisitorAdapter : BaseQuickAdapter<VisitorBean, BaseViewHolder>(R.layout.recycler_item_visitor), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: VisitorBean) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(item.headPic, 60f, 60f)
        var nickName = item.nickName
        // Names longer than eight characters keep the first eight characters plus "..."; a
        // 10-character name therefore shows 8 characters and the ellipsis.
        if (nickName.length > 8) {
            nickName = nickName.substring(0, 8) + "..."
        }
        holder.setText(R.id.tv_nickname, nickName)
            .setText(R.id.tv_visitor_time, item.visitTime)
            .setText(R.id.tv_visitor_count, "第${item.visitCount}次")
            .setText(R.id.tv_location, item.area)
        val sex = holder.getView<TextView>(R.id.tv_sex)
        var drawable: Drawable? = null
        // Any other sex value leaves the background and text color as the reused view last had
        // them; only the icon is reset below.
        when (item.sex) {
            "Male" -> {
                sex.backgroundResource = R.drawable.bg_shape_mkf_sex_male
                drawable = ChatUtils.getDrawableById(R.mipmap.icon_sex_male)
                sex.textColor = Color.parseColor("#58CEFF")
            }

            "Female" -> {
                sex.backgroundResource = R.drawable.bg_shape_mkf_sex_female
                drawable = ChatUtils.getDrawableById(R.mipmap.icon_sex_female)
                sex.textColor = Color.parseColor("#FF9BC5")
            }
        }
        if (drawable != null) {
            // setCompoundDrawables draws the drawable at its current bounds, so the bounds are set
            // first to its minimum size; without them nothing would be visible.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            sex.setCompoundDrawables(drawable, null, null, null)
        } else {
            sex.setCompoundDrawables(null, null, null, null)
        }
        sex.text = item.age.toString()
        // The marker is shown only when headRealPeople is true.
        holder.setGone(R.id.iv_real, !item.headRealPeople)
    }
}
