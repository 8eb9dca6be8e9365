package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EldHomeInfo : Serializable {
    // Handed to BaseQuickAdapter.setNewInstance, which takes a MutableList.
    var featuresList: MutableList<HomeFeatureBean> = ArrayList()
    // Tab code to switch to; null or empty keeps the current tab.
    var defaultTab: String? = null
    var showMatchmaker: Boolean = false
    var showVideoMatch: Boolean = false
    // Whole home tab drawn in gray (mourning days).
    var grayMode: Boolean = false
    // "True" when video matching is on; changed in place by the user-auth event.
    var videoMatch: String = ""
    var certGuide: CertGuide? = null
    var popupMsg: CommonDialogMsgBean? = null
    var downloadRedPacketMsgPop: DownLoadRedPacketPopInfo? = null
    var homeLiveInfo: HomeLiveInfo? = null
    var forceBindMobile: Boolean = false

    class HomeLiveInfo : Serializable {
        var liveSessionId: String = ""
    }
}
