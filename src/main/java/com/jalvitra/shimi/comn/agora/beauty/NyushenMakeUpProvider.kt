/*
 * Lambda that builds the nyushen makeup item at 0.8 for Female and 0.3 for any other getSex()
 * result, evaluated per call.
 */
package com.jalvitra.shimi.comn.agora.beauty

import com.jalvitra.shimi.comn.utils.UserSession

val NyushenMakeUpProvider = {
    val item = ByteDanceBeautySDK.MakeUpItem(
        style = "nyushen",
        filterValue = if (UserSession.getSex() == "Female") 0.8f else 0.3f,
        identity = if (UserSession.getSex() == "Female") 0.8f else 0.3f
    )
    item
}
