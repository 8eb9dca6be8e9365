package io.rong.imlib

import io.rong.imlib.model.HardwareResource

/**
 * Stand-in for the IM cloud SDK: asks the loaded extension modules whether one of them holds a device
 * resource. No extension module (calls, RTC) is loaded in this build, so none is ever held.
 */
class IMLibExtensionModuleManager private constructor() {

    fun onRequestHardwareResource(type: HardwareResource.ResourceType): Boolean = false

    companion object {
        private val instance = IMLibExtensionModuleManager()

        @JvmStatic
        fun getInstance(): IMLibExtensionModuleManager = instance
    }
}
