/*
 * Holds a non-null Thumb, created empty, with webp and gif strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleInternetMeme : Serializable {
    var thumb: Thumb = Thumb()

    class Thumb : Serializable {
        var webp: String = ""
        var gif: String = ""
    }
}
