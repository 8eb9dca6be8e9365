package com.jalvitra.shimi.comn.bean.beans

import android.view.View
import android.view.ViewGroup

// Holds a live View, so it is neither parsed from JSON nor serialized: no no-arg constructor.
// Callers pass blockActivities/params, while FloatViewManager reads excludeActs/mLayoutParams.
class FloatViewBean(
    var floatId: Int,
    var view: View,
    blockActivities: List<String> = ArrayList(),
    params: ViewGroup.LayoutParams
) {
    var excludeActs: List<String> = blockActivities
    var mLayoutParams: ViewGroup.LayoutParams = params
}
