package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CommonDialogMsgBean : Serializable {
    var title: String = ""
    var content: String = ""
    var pic: String = ""
    var confirmBtnText: String = ""
    var cancelBtnText: String = ""
    var cancelable: Boolean = false
    // Passed straight to CommonDialogFragment; its type there is not visible in this tree.
    var mode: String = ""
    var touchType: String = ""
    var touchValue: String = ""
    // True when the cancel button, not the confirm button, runs the jump.
    var clickCancel: Boolean = false
}
