/*
 * Holds a mutable QuickReplyBean list, a list of tip strings and an Int replyNumLimit.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FastReplyBean : Serializable {
    var list: MutableList<QuickReplyBean> = ArrayList()
    var tipList: List<String> = ArrayList()
    var replyNumLimit: Int = 0
}
