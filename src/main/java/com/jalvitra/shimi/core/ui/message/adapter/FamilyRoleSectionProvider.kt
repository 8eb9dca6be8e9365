/*
 * Binds section-header rows (view type 0) that show a family role name, followed by a note on how
 * many places remain in that role, and forwards header taps to an optional listener.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.FamilyRoleTypeBean
import com.jalvitra.shimi.comn.interfaces.OnNodeChildClickListener
import com.jalvitra.shimi.core.R

class FamilyRoleSectionProvider(private val clickListener: OnNodeChildClickListener? = null) :
    BaseNodeProvider() {
    override val itemViewType: Int get() {
        return 0
    }

    override val layoutId: Int get() {
        return R.layout.item_family_appoint_section
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as FamilyRoleTypeBean
        // A total of 0 means the role has no quota, so only the name is shown.
        if (item.totalRoleCount == 0) {
            helper.setText(R.id.tv_section_title, item.familyRole)
        } else {
            // Example: total 3 and count 1 appends a remaining count of 2. A count equal to or
            // above the total shows the full-quota suffix instead.
            if (item.roleCount < item.totalRoleCount) {
                helper.setText(R.id.tv_section_title, item.familyRole + " （剩余${(item.totalRoleCount - item.roleCount)}位）")
            } else {
                helper.setText(R.id.tv_section_title, item.familyRole + " （该职位人数已满）")
            }
        }
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        // No child view ids are registered here, so only whole-header taps are forwarded.
        clickListener?.onNodeChildClick(helper, view, data, position)
    }
}
