package io.rong.imlib.model

/** Stand-in for the IM cloud SDK: device resources an extension module (e.g. calls) may hold. */
class HardwareResource {
    enum class ResourceType {
        VIDEO,
        AUDIO,
    }
}
