package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyOperateBean(
    var operationName: String = "",
    // "Kick", "Shutup" and so on; the locally added cancel row uses "Cancel".
    var operationType: String = "",
    // Whether the operation is already in effect, e.g. the user is muted.
    var operated: Boolean = false,
    // Time left on the operation.
    var seconds: Long = 0,
    var operationTime: List<FamilyOperationTime> = ArrayList(),
) : Serializable
