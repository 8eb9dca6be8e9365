package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PKInfoBean : Serializable {
    var roundFinish: Boolean = false
    var punishRound: Boolean = false
    var endRound: Boolean = false
    // Only .size is read; the element type is a guess.
    var detailList: List<PkStageDetail>? = null

    // Client-side flags, set before the bean is handed to observers.
    var needAddMic: Boolean = false
    var needJustPlayStartAni: Boolean = false
}
