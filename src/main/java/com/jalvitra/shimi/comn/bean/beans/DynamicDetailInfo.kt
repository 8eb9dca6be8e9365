/*
 * Wraps one nullable DynamicItemBean post, so readers must check it for null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DynamicDetailInfo : Serializable {
    var post: DynamicItemBean? = null
}
