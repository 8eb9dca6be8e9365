package com.jalvitra.shimi.app

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.jalvitra.shimi.comn.manager.FloatViewManager
import com.jalvitra.shimi.comn.manager.GlobalDialogManager
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.app.AppHolder
import com.luck.picture.lib.ForkImageEngine
import com.luck.picture.lib.config.PictureSelectionConfig
import com.tencent.mmkv.MMKV
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.runBlocking

/**
 * The application: sets up what every screen expects before the first one starts.
 */
class HuanQueApp : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        // utilcode's own init, which its manifest provider makes on a phone (notifications, toasts, app state)
        Utils.init(this)
        runBlocking { AppHolder.getInstance().initialize(this@HuanQueApp) }
        // Java-heap memory chunks and transcoder: Fresco's native libraries don't load on this host
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).experiment().setNativeCodeDisabled(true).build())
        registerRouteTables()
        ARouter.init(this)
        GlobalDialogManager.register(this)
        FloatViewManager.register(this)
        // the picker fork the screens were written for loads its images itself: its loader is the picker's engine
        PictureSelectionConfig.imageEngine = ForkImageEngine(0, 0)
        if (UserSession.isWelcomePrivacyShown()) {
            AppInitializer.initCore(this)
            AppInitializer.initPush(this)
            AppInitializer.initDelayed(this, 10L)
        }
    }

    /**
     * What ARouter's register plugin puts into LogisticsCenter.loadRouterMap(): the route tables of ARouter itself and
     * the ones the build generated (app/route-tables.sh), as its dex scan finds none here.
     */
    private fun registerRouteTables() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        listOf("arouterapi", "app").forEach { module ->
            listOf("Root", "Providers").forEach {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it\$\$$module")
            }
        }
    }

    companion object {
        /**
         * The servers that take the encrypted protocol; any other address (a test server) is plain.
         */
        fun getEncryptedUrls(): List<String> = listOf("https://api.app.example/")
    }
}
