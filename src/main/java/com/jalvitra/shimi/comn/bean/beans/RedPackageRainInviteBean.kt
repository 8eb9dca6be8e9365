/*
 * Holds title, picture, content and touch text strings, each settable through the constructor and
 * empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RedPackageRainInviteBean(
    var title: String = "",
    var pic: String = "",
    var content: String = "",
    var touchText: String = ""
) : Serializable
