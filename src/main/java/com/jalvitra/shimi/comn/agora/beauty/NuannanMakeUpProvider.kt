/*
 * Lambda that builds the nuannan makeup item; both strengths come out 0.5 whatever getSex()
 * returns, read on each call.
 */
package com.jalvitra.shimi.comn.agora.beauty

import com.jalvitra.shimi.comn.utils.UserSession

val NuannanMakeUpProvider = {
    val item = ByteDanceBeautySDK.MakeUpItem(
        style = "nuannan",
        filterValue = if (UserSession.getSex() == "Female") 0.5f else 0.5f,
        identity = if (UserSession.getSex() == "Female") 0.5f else 0.5f
    )
    item
}
