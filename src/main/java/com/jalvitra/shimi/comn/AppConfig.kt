package com.jalvitra.shimi.comn

import com.jalvitra.shimi.comn.init.CommonInit

object AppConfig {
    /** The installed version name, as the manifest gives it. */
    val versionName: String by lazy {
        val context = CommonInit.instance.context
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }
}
