package com.jalvitra.shimi.app

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.jalvitra.shimi.core.app.AppHolder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking

/**
 * The application: sets up what every screen expects before the first one starts.
 */
class HuanQueApp : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        runBlocking { AppHolder.getInstance().initialize(this@HuanQueApp) }
        Fresco.initialize(this)
    }

    companion object {
        /**
         * The servers that take the encrypted protocol; any other address (a test server) is plain.
         */
        fun getEncryptedUrls(): List<String> = listOf("https://api.app.example/")
    }
}
