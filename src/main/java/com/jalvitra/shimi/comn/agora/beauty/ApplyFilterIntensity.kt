/*
 * Wraps one filter-strength update as a no-argument callable, so a caller can store it and run it
 * later.
 */
package com.jalvitra.shimi.comn.agora.beauty

import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants

class ApplyFilterIntensity(private val item: ByteDanceBeautySDK.FilterItem) : () -> Unit {
    override fun invoke() {
        ByteDanceBeautySDK.composer().updateIntensity(
            EffectsSDKEffectConstants.IntensityType.Filter.id, item.filterValue
        )
    }
}
