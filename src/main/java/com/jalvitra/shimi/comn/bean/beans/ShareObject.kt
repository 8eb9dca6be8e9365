/*
 * Holds share parameters as strings, plus a Bitmap.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.graphics.Bitmap
import java.io.Serializable

class ShareObject : Serializable {
    var shareType: String = ""
    var shareWay: String = ""
    var platForm: String = ""
    var shareKeyType: String = ""
    var shareKeyId: String? = null
    /**
     * Java serialization skips this field because Bitmap is not Serializable, so it comes back as
     * null.
     */
    @Transient
    var shareImage: Bitmap? = null
    var hasReport: Boolean = false
}
