package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyApplyCreateInfo : Serializable {
    // "Condition" when the user does not yet meet the requirements to create a family.
    var showType: String = ""
}
