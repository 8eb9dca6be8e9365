/*
 * Open so that subclasses can override beanType, and its two id lists start empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

open class ShowParams : Serializable {
    open var beanType: String = ""
    var excludeUserIds: List<Long> = ArrayList()
    var includeUserIds: List<Long> = ArrayList()
}
