package io.rong.push

/** Stand-in for the IM cloud SDK's push module: the vendor channel a push configuration uses. */
enum class PushType {
    UNKNOWN,
    RONG,
}
