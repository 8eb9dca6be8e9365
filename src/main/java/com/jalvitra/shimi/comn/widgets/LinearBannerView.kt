package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean

/**
 * The mine tab's row of activity banners; shown only while there are activities.
 */
class LinearBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var activityList: List<AdInfoBean> = emptyList()
        @JvmName("assignActivityList") private set

    fun setActivityList(list: List<AdInfoBean>) {
        activityList = list
        visibility = if (list.isEmpty()) GONE else VISIBLE
    }
}
