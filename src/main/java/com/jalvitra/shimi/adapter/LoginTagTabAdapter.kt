/*
 * Binds one tab per tag category, labelled with the category name and the number of selected tags
 * in it, e.g. "Sports 3", or just the name when none are selected. The selected tab shows its
 * arrow and selection mark and uses 14sp text; other tabs use 12sp. The left divider is hidden on
 * the first position and the right divider on the last.
 */
package com.jalvitra.shimi.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.LoginTagBean
import com.jalvitra.shimi.comn.bean.beans.LoginTagTabBean

class LoginTagTabAdapter : BaseQuickAdapter<LoginTagTabBean, BaseViewHolder>(
    R.layout.recycler_item_login_tag_tab
) {

    override fun convert(holder: BaseViewHolder, item: LoginTagTabBean) {
        val number = item.tagList.count { it.selected }
        val showText = if (number > 0) "${item.tagTypeText} $number" else item.tagTypeText
        val position = holder.layoutPosition
        holder
            .setVisible(R.id.iv_arrow, item.selected)
            .setVisible(R.id.view_left, position != 0)
            .setVisible(R.id.view_right, position != itemCount - 1)
            .setText(R.id.tv_tag_name, showText)
        val selView = holder.getView<View>(R.id.iv_tag_sel)
        val tagName = holder.getView<TextView>(R.id.tv_tag_name)
        selView.isSelected = item.selected

        if (item.selected) {
            tagName.textSize = 14f
        } else {
            tagName.textSize = 12f
        }

    }
}
