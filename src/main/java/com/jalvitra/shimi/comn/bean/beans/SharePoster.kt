package com.jalvitra.shimi.comn.bean.beans

import android.graphics.Bitmap
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class SharePoster : MultiItemEntity, Serializable {
    // 1 for invite posters, 2 for cash challenge and activity posters.
    override var itemType: Int = 1
    var posterId: Long = 0
    var posterPic: String = ""
    var inviteCode: String = ""
    @Transient
    var qrBitmap: Bitmap? = null
}
