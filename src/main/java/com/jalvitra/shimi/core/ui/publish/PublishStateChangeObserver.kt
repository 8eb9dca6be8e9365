/*
 * A delegated Int property that runs after each assignment. It maps a positive publish mode to the
 * activity's maximum selection count and pushes that limit to the activity's adapter.
 */
package com.jalvitra.shimi.core.ui.publish

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 属性观察器 - 发布状态变化观察器
 */
class PublishStateChangeObserver(
    initialValue: Int,
    private val activity: PublishStateActivity
) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Zero or negative values leave both the count and the adapter untouched.
        if (newValue > 0) {
            // 1 allows up to 4 items, 2 allows a single item
            when (newValue) {
                1 -> {
                    activity.maxSelectCount = 4
                }
                2 -> {
                    activity.maxSelectCount = 1
                }
            }
            // This runs for any positive value, so a value such as 3 reapplies the count last set
            // by 1 or 2.
            activity.adapter.setMaxCount(activity.maxSelectCount)
        }
    }
}
