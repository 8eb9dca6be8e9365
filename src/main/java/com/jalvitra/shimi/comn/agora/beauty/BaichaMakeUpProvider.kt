package com.jalvitra.shimi.comn.agora.beauty

import com.jalvitra.shimi.comn.utils.UserSession

/**
 * Lambda that builds the baicha makeup item; getSex() is read on every call, and any value other
 * than Female gives 0.3.
 */
val BaichaMakeUpProvider = {
    val item = ByteDanceBeautySDK.MakeUpItem(
        style = "baicha",
        filterValue = if (UserSession.getSex() == "Female") 0.8f else 0.3f,
        identity = if (UserSession.getSex() == "Female") 0.8f else 0.3f
    )
    item
}
