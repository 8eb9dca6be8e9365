/*
 * Serializable wrapper around a mutable list of AIBean robots, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AIMyBean : Serializable {
    var list: MutableList<AIBean> = ArrayList()
}
