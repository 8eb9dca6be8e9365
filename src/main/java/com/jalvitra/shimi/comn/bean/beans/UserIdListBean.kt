/*
 * Wraps a list of Long user ids, which is empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserIdListBean : Serializable {
    var userIds: List<Long> = ArrayList()
}
