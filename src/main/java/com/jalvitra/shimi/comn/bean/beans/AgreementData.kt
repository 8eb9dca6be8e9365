package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AgreementData : Serializable {
    // Whether the protocol has been signed; only passed on to a LiveData.
    var sign: Boolean = false
}
