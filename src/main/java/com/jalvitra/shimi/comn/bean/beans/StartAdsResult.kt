/*
 * Wraps a RoomBanner list that defaults to the read-only emptyList().
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class StartAdsResult : Serializable {
    var ads: List<RoomBanner> = emptyList()
}
