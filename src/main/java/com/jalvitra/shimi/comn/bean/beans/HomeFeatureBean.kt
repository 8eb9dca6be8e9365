package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomeFeatureBean : Serializable {
    var dynamicUrl: String = ""
    // Where a tap leads, through NavigationHelper.handleTouchJump.
    var touchType: String = ""
    var touchValue: String = ""
}
