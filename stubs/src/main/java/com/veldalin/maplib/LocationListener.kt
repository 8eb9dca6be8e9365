package com.veldalin.maplib

// Stand-in for the app maker's location module (com.veldalin.maplib, absent from the sources):
// the called members of its LocationListener.

/** Result of a location request, on the main thread. */
interface LocationListener {
    fun onLocationSuccess(result: LocationBean?)

    fun onLocationFailed(errorCode: Int?)
}
