/*
 * Binds each SingleGiftBag to a card showing a rebate image, a horizontal list of awards and the
 * price texts. When received equals "True", the recharge button is disabled, the original-price
 * texts are hidden and the current text shows a grey gradient. Otherwise the button is enabled and
 * the original price is struck through, with all price texts drawn in an orange-brown gradient.
 * Clicks on iv_recharge are registered as child clicks for the host to handle.
 */
package com.jalvitra.shimi.core.adapter

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleGiftBag
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

class GiftBagAdapter :
    BaseQuickAdapter<SingleGiftBag, BaseViewHolder>(R.layout.recycler_item_gift_bag) {
    init {
        addChildClickViewIds(R.id.iv_recharge)
    }

    /**
     * 给任意 TextView 设置线性渐变颜色
     */
    private fun setTextViewStyles(tv: TextView, isRecharge: Boolean) {
        // 线性渐变色
        val startColor = if (isRecharge) "#B84D18" else "#515151"
        val endColor = if (isRecharge) "#C46111" else "#636363"
        // The gradient runs vertically from the top of the text to one text-size below it, and
        // CLAMP holds the end color past that point.
        tv.paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            tv.paint.textSize,
            ChatUtils.parseColorSafe(startColor),
            ChatUtils.parseColorSafe(endColor),
            Shader.TileMode.CLAMP
        )
        // The view is invalidated so that the new shader is drawn without waiting for another
        // layout change.
        tv.invalidate()
    }

    /**
     * 为 TextView 设置中间加横线样式
     */
    private fun showMiddleLine(tv: TextView) {
        // This replaces all paint flags with strike-through and anti-aliasing, rather than adding
        // to the existing ones.
        tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    override fun convert(holder: BaseViewHolder, item: SingleGiftBag) {
        ImageLoader2.loadImage(holder.getView<SimpleDraweeView>(R.id.sdv_rebate), item.rebatePic, dp2px(39))
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view_award)
        // Each bind creates a new award adapter and layout manager for the nested list.
        recyclerView.adapter = GiftBagAwardAdapter().apply {
            setNewInstance(item.awardList)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val ivRecharge = holder.getView<View>(R.id.iv_recharge)
        val tvOriginalTitle = holder.getView<TextView>(R.id.tv_origin_title)
        val tvOrigin = holder.getView<TextView>(R.id.tv_origin)
        val tvCurrent = holder.getView<TextView>(R.id.tv_current)
        if (item.received == "True") {
            ivRecharge.isEnabled = false
            // 隐藏原价相关TextView
            tvOriginalTitle.setGone()
            tvOrigin.setGone()
            // 当前标题（tv_current）：显示"已领取"，置灰样式
            tvCurrent.text = "已领取"
            // The grey gradient is applied explicitly because a recycled view may still carry the
            // orange shader from an unclaimed bag.
            setTextViewStyles(tvCurrent, false)
        } else {
            ivRecharge.isEnabled = true
            // 显示原价相关TextView
            tvOriginalTitle.setVisible()
            tvOrigin.setVisible()
            // 原价相关TextView：设置渐变字符色 + 横线
            tvOrigin.text = item.originalPrice.toString()
            // 当前标题（tv_current）：显示"XX元领取"，渐变字符色
            tvCurrent.text = "${item.currentPrice}元领取"
            // The strike-through is applied before the gradient shaders; each changes a different
            // paint property, so neither overrides the other.
            showMiddleLine(tvOrigin)
            setTextViewStyles(tvCurrent, true)
            setTextViewStyles(tvOrigin, true)
            setTextViewStyles(tvOriginalTitle, true)
        }
    }
}
