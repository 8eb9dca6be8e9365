package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CpMoments : Serializable {
    // Passed back as the paging cursor, which the loader takes as an Int.
    var momentId: Int? = null
}
