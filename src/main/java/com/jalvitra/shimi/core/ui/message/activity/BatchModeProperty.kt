/*
 * Observable Boolean delegate that restyles the family-manager screen whenever batch mode is set.
 * On true, the header operation button gets the grey background and its alternate label, the
 * bottom action bar is shown and the notice row hidden. On false, each of these is reversed.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.widget.RelativeLayout
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BatchModeProperty(initialValue: Boolean, private val activity: FamilyManagerActivity) : ObservableProperty<Boolean>(initialValue) {
    /**
     * Runs on every assignment, even when the new value equals the old one, so the views are
     * reapplied each time.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue) {
            activity.findViewById<HeaderPageView>(R.id.pagerHeader).textOperation.text = "取消"
            activity.findViewById<HeaderPageView>(R.id.pagerHeader).textOperation.setBackgroundResource(R.drawable.bg_solid_grey_btn4)
            activity.findViewById<RelativeLayout>(R.id.rl_bottom_action).setVisible()
            activity.findViewById<RelativeLayout>(R.id.rl_notice).setGone()
        } else {
            activity.findViewById<HeaderPageView>(R.id.pagerHeader).textOperation.setBackgroundResource(R.drawable.bg_solid_btn5)
            activity.findViewById<HeaderPageView>(R.id.pagerHeader).textOperation.text = "批量踢出家族"
            activity.findViewById<RelativeLayout>(R.id.rl_bottom_action).setGone()
            activity.findViewById<RelativeLayout>(R.id.rl_notice).setVisible()
        }
        // The adapter reads activity.isBatchMode only while binding, so rows must be rebound or
        // they keep the old checkbox visibility.
        activity.getMemberAdapter().notifyDataSetChanged()
    }
}
