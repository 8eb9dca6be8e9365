/*
 * Serializable holder for program, stream, picture, push URL and SDK settings; programId and
 * streamId accept null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class GuardAgainst(
        var programId: Long? = 0,
        var streamId: String? = "",
        var prePic: String = "",
        var pushUrl: String = "",
        var sdkProvider: String = "",
        var sdkParams: SdkParam? = null
) : Serializable {
    /**
     * Compile-time String constants; sdkProvider is a plain String that this class never checks
     * against them.
     */
    companion object {
        const val Agora = "Agora"
        const val Zego = "Zego"
        const val Single = "Single"
        const val Multi = "Multi"
    }
}
