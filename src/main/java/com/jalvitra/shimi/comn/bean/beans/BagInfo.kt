package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class BagInfo : Serializable {
    // Assigned to a MutableList field by the first-recharge screen.
    var bagList: MutableList<SingleGiftBag> = ArrayList()
    var payTypes: List<String> = ArrayList()
}
