/*
 * Shows each QuickVoiceIndexBean as one period label whose text colour marks whether the bean's
 * select flag is set.
 */
package com.jalvitra.shimi.core.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceIndexBean
import com.jalvitra.shimi.core.R

/**
 * The periods of the quick voice screen; the selected one is highlighted.
 */
class QuickVoiceIndexAdapter : BaseQuickAdapter<QuickVoiceIndexBean, BaseViewHolder>(
    R.layout.item_quick_voice_index
) {
    override fun convert(holder: BaseViewHolder, item: QuickVoiceIndexBean) {
        // timeRange wins unless it is empty. For example, timeRange "" and period "Night" shows
        // "Night".
        holder.setText(R.id.tv_period, item.timeRange.ifEmpty { item.period })
        // Both colours are set on every bind, so a recycled row never keeps the highlight of a
        // bean it showed before.
        holder.setTextColor(R.id.tv_period, if (item.select) Color.parseColor("#FF5A8C") else Color.parseColor("#333333"))
    }
}
