package com.jalvitra.shimi.comn.bean.beans

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

// Callers construct it as MultiBean(viewType, data) and read itemType/content.
class MultiBean(
    viewType: Int = 0,
    data: Any? = null
) : MultiItemEntity, Serializable {
    override var itemType: Int = viewType
    var content: Any? = data
}
