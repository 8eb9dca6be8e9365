/*
 * Lambda that passes null to the composer's setFilter each time it runs.
 */
package com.jalvitra.shimi.comn.agora.beauty

val ClearFilter = {
    ByteDanceBeautySDK.composer().setFilter(null)
}
