package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class IntimateBean : Serializable {
    var userIds: List<Long> = ArrayList()
    var intimateLevel: Int = 0
    var intimateNum: Int = 0
    var imUserId: String = ""
    // Each tip is inserted as an "IntimateAttention" message, whose content is an IntimateTouchBean.
    var tips: List<IntimateTouchBean> = ArrayList()
}
