package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CpInfoBean : Serializable {
    // Space status: "Open", "WaitOpen", "WaitInvite", "WaitAccept" or "Invited".
    var status: String = ""
    // The gift to send while the space waits to be opened.
    var giftInfo: LiveGiftDto? = null
}
