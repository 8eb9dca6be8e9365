package com.jalvitra.shimi.comn.bean.events

/**
 * The number of cover pictures others may see changed after a profile edit.
 */
class CanSeeMaxCountChangeEvent(
    val maxCount: Int
)
