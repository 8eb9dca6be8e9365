package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OnlineUserBean : Serializable {
    var list: List<FamilyMember> = ArrayList()
    // Set locally: true for the page fetched from offset 0.
    var pull: Boolean = false
}
