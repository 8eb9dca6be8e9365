/*
 * Binds report-type items into a list and marks as selected the row whose position the hosting
 * activity reports.
 */
package com.jalvitra.shimi.ui.report

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo

class ReportTypeAdapter(private val activity: BaseReportActivity) :
    BaseQuickAdapter<ManagerInfo, BaseViewHolder>(R.layout.item_report_type) {
    override fun convert(holder: BaseViewHolder, item: ManagerInfo) {
        holder.getView<TextView>(R.id.item_text_report).apply {
            text = item.itemName
            // Selection lives in the activity, so rows keep their old highlight until they are
            // bound again.
            isSelected = activity.selectedPosition() == holder.adapterPosition
        }
    }
}
