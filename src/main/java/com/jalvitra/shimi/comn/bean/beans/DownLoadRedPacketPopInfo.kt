package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: GuideDownloadDialog reads it with Bundle.getParcelable.
@Parcelize
class DownLoadRedPacketPopInfo(
    // Epoch milliseconds.
    var endTime: Long = 0,
    var push: Boolean = false,
    var award: String = "",
    var downloadUrl: String = "",
    var title: String = "",
    var content: String = "",
    var note: String = "",
    var confirmBtnText: String = "",
) : Parcelable
