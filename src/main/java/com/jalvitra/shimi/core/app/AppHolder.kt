/*
 * Keeps one lazily created holder for the Application and passes initialization on to CommonInit.
 * Callers reach the holder through getInstance and call the suspend initialize from a coroutine.
 */
package com.jalvitra.shimi.core.app

import android.app.Application
import com.jalvitra.shimi.comn.init.CommonInit

class AppHolder private constructor() {

    var initialized = false

    private lateinit var application: Application

    suspend fun initialize(application: Application) {
        this.application = application
        CommonInit.instance.initialize(application)
    }

    companion object Provider {
        @Volatile
        private var instance: AppHolder? = null

        fun getInstance(): AppHolder {
            // Double-checked locking on the volatile field creates at most one instance, even when
            // several threads race on the first call.
            return instance ?: synchronized(AppHolder::class.java) {
                instance ?: AppHolder().also { instance = it }
            }
        }
    }

}
