package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ShareType : Serializable {
    var type: String = ""
    var title: String = ""
    var url: String = ""
    // Local drawable id; -1 means none.
    var res: Int = -1
}
