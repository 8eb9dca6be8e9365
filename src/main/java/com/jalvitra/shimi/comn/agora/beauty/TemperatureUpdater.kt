/*
 * Sets the temperature node's intensity, enabling the node first only for positive values; other
 * values are still written.
 */
package com.jalvitra.shimi.comn.agora.beauty

class TemperatureUpdater(private val value: Float) : (() -> Unit) {
    override fun invoke() {
        if (value > 0) {
            ByteDanceBeautySDK.run { enableNode(temperatureNode()) }
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(ByteDanceBeautySDK.temperatureNode(), "Intensity_Temperature", value)
    }
}
