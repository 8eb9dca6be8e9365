package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EldHomeInfo : Serializable {
    // Handed to BaseQuickAdapter.setNewInstance, which takes a MutableList.
    var featuresList: MutableList<HomeFeatureBean> = ArrayList()
    // Tab code to switch to; null or empty keeps the current tab.
    var defaultTab: String? = null
    var showMatchmaker: Boolean = false
    var showVideoMatch: Boolean = false
}
