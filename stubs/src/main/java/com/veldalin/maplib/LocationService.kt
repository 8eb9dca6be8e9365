package com.veldalin.maplib

import android.content.Context
import android.os.Handler
import android.os.Looper

// Stand-in for the app maker's location module (com.veldalin.maplib, absent from the sources):
// the called members of its LocationService. There is no location provider here: the position is
// the one set in the system property "maplib.location" as
// "lat,lng[,province,city,district,address]" (for example "39.9042,116.4074,北京市,北京市,东城区,天安门"),
// and without it (or with unreadable coordinates) every request fails.

/** Locates the device for the registered listener, once per start(). */
class LocationService(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    private val handler = Handler(Looper.getMainLooper())
    private var listener: LocationListener? = null
    private var started = false

    private val report = Runnable {
        if (!started) return@Runnable
        val current = listener ?: return@Runnable
        val bean = configuredLocation()
        if (bean != null) current.onLocationSuccess(bean) else current.onLocationFailed(ERROR_NO_LOCATION)
    }

    fun registerListener(listener: LocationListener) {
        this.listener = listener
    }

    fun unregisterListener() {
        listener = null
    }

    /** Reports the position (or the failure) on the main thread. */
    fun start() {
        started = true
        handler.removeCallbacks(report)
        handler.post(report)
    }

    fun stop() {
        started = false
        handler.removeCallbacks(report)
    }

    private fun configuredLocation(): LocationBean? {
        val parts = System.getProperty(PROPERTY)?.split(',')?.map { it.trim() } ?: return null
        val latitude = parts.getOrNull(0)?.toDoubleOrNull() ?: return null
        val longitude = parts.getOrNull(1)?.toDoubleOrNull() ?: return null
        return LocationBean().apply {
            this.latitude = latitude
            this.longitude = longitude
            province = parts.getOrNull(2).orEmpty()
            city = parts.getOrNull(3).orEmpty()
            district = parts.getOrNull(4).orEmpty()
            address = parts.getOrNull(5).orEmpty()
            gpsCity = city
        }
    }

    private companion object {
        const val PROPERTY = "maplib.location"

        /** The code reported when no position is set: location failed. */
        const val ERROR_NO_LOCATION = 13
    }
}
