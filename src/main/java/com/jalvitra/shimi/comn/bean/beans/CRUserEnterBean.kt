package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CRUserEnterBean : Serializable {
    // Family id of the group chat the user entered.
    var roomId: Long = 0
    var headPic: String = ""
    var enterText: String = ""
}
