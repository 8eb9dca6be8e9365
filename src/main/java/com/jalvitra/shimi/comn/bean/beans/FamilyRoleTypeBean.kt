package com.jalvitra.shimi.comn.bean.beans

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

// Section header node of the family role list; it has no children of its own.
class FamilyRoleTypeBean : BaseNode(), Serializable {
    var familyRole: String = ""
    var roleCount: Int = 0
    var totalRoleCount: Int = 0

    override val childNode: MutableList<BaseNode>? = null
}
