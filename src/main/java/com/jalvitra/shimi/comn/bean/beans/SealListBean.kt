/*
 * Wraps a mutable SingleSeal list that starts empty instead of null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SealListBean : Serializable {
    var list: MutableList<SingleSeal> = ArrayList()
}
